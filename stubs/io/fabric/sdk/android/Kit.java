// Stand-in for Fabric's Kit: the base class of anything registered with Fabric.with.
package io.fabric.sdk.android;

/**
 * Declares no members, unlike Fabric's Kit.
 */
public abstract class Kit {
}
