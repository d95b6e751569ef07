/*
 * Gathers named int identifiers for views in one nested holder class, ViewIds, whose members are
 * read as static fields. All but one are compile-time constants, so classes that read them copy
 * the values when they are compiled. pubLayout alone is set in a static block and is read at run
 * time. The values rise strictly down the list, so no two names share an id.
 */
package app.resourceids;

/**
 * Outer holder with no members besides ViewIds. It declares no constructor, so Java gives it a
 * public no-argument one.
 */
public final class ResourceIds {
    /**
     * Nested static class, so its fields are reached as ResourceIds.ViewIds.name without an outer
     * instance. Reading a constant field does not trigger its initialization, but the first read
     * of pubLayout does.
     */
    public static final class ViewIds {

        /**
         * Java copies each constant's value into the classes that read it when those classes are
         * compiled. Changing a number here therefore needs those classes recompiled too. For
         * example, AdClose is 2131230721 and AdImage is one more, 2131230722.
         */
        public static final int AdClose = 2131230721;
        public static final int AdImage = 2131230722;
        public static final int AdPopupLayout = 2131230723;
        /**
         * The values are not contiguous: action0 jumps by 11 from AdPopupLayout, from 2131230723
         * to 2131230734. Only distinctness and the rising order hold across the whole list.
         */
        public static final int action0 = 2131230734;
        public static final int action_bar = 2131230735;
        public static final int action_bar_activity_content = 2131230736;
        public static final int action_bar_container = 2131230737;
        public static final int action_bar_root = 2131230738;
        public static final int action_bar_spinner = 2131230739;
        public static final int action_bar_subtitle = 2131230740;
        public static final int action_bar_title = 2131230741;
        public static final int action_container = 2131230742;
        public static final int action_context_bar = 2131230743;
        public static final int action_divider = 2131230744;
        public static final int action_image = 2131230745;
        public static final int action_menu_divider = 2131230746;
        public static final int action_menu_presenter = 2131230747;
        public static final int action_mode_bar = 2131230748;
        public static final int action_mode_bar_stub = 2131230749;
        public static final int action_mode_close_button = 2131230750;
        public static final int action_text = 2131230752;
        public static final int actions = 2131230753;
        public static final int activity_chooser_view_content = 2131230754;
        public static final int add = 2131230755;
        public static final int adjust_height = 2131230756;
        public static final int adjust_width = 2131230757;
        public static final int admobBorder = 2131230758;
        public static final int alertTitle = 2131230759;
        public static final int async = 2131230767;
        public static final int auto = 2131230768;
        public static final int blocking = 2131230772;
        public static final int bottom = 2131230773;
        public static final int browser_actions_header_text = 2131230775;
        public static final int browser_actions_menu_item_icon = 2131230776;
        public static final int browser_actions_menu_item_text = 2131230777;
        public static final int browser_actions_menu_items = 2131230778;
        public static final int browser_actions_menu_view = 2131230779;

        /**
         * Where a button has a matching Text id, the gap between them varies. btnChangeLanguage
         * 2131230793 and btnChangeLanguageText 2131230794 differ by 1, but btnEffects 2131230799
         * and btnEffectsText 2131230801 differ by 2, so code must not compute one id from another.
         */
        public static final int btnChangeLanguage = 2131230793;
        public static final int btnChangeLanguageText = 2131230794;
        public static final int btnClearApp = 2131230795;
        public static final int btnClearDatabase = 2131230796;
        public static final int btnClearMyPref = 2131230797;
        public static final int btnEffects = 2131230799;
        public static final int btnEffectsText = 2131230801;
        public static final int btnMoreApps = 2131230817;
        public static final int btnMoreAppsText = 2131230819;
        public static final int btnOptionPage = 2131230825;
        public static final int btnOptionPageText = 2131230826;
        public static final int btnPopupFirst = 2131230829;
        public static final int btnPopupSecond = 2131230830;
        public static final int btnRate = 2131230832;
        public static final int btnRateText = 2131230834;
        public static final int btnShare = 2131230842;
        public static final int btnShareText = 2131230844;

        public static final int buttonPanel = 2131230848;
        public static final int cancel_action = 2131230849;
        public static final int checkbox = 2131230865;
        public static final int chronometer = 2131230866;
        public static final int content = 2131230871;
        public static final int contentPanel = 2131230872;
        public static final int custom = 2131230875;
        public static final int customPanel = 2131230876;
        public static final int dark = 2131230877;
        public static final int decor_content_parent = 2131230879;
        public static final int default_activity_button = 2131230880;
        public static final int edit_query = 2131230897;
        public static final int end = 2131230898;
        public static final int end_padder = 2131230899;
        public static final int expand_activities_button = 2131230903;
        public static final int expanded_menu = 2131230904;
        public static final int forever = 2131230913;
        public static final int group_divider = 2131230923;
        public static final int home = 2131230925;
        public static final int homeBtn = 2131230927;
        public static final int icon = 2131230930;
        public static final int icon_group = 2131230931;
        public static final int icon_only = 2131230932;
        public static final int image = 2131230934;
        public static final int info = 2131230942;
        public static final int italic = 2131230944;

        public static final int languageBtnLayout = 2131230949;
        public static final int languageLayout = 2131230950;
        public static final int left = 2131230952;
        public static final int light = 2131230953;
        public static final int line1 = 2131230954;
        public static final int line3 = 2131230955;
        public static final int listMode = 2131230957;
        public static final int list_item = 2131230958;

        public static final int media_actions = 2131230971;
        public static final int message = 2131230972;
        /**
         * Names such as multiply, none and normal are only field names. Within this class each is
         * just its number; multiply, for instance, is 2131230977.
         */
        public static final int multiply = 2131230977;
        public static final int none = 2131230980;
        public static final int normal = 2131230981;
        public static final int notification_background = 2131230982;
        public static final int notification_main_column = 2131230983;
        public static final int notification_main_column_container = 2131230984;

        public static final int optionPageLinkLayout = 2131230985;
        public static final int optionsPageLayout = 2131230986;
        public static final int parentPanel = 2131230992;

        /**
         * popupAdditionalBody through popupTitle take five consecutive values, 2131231000 to
         * 2131231004. Such runs are no promise elsewhere, so refer to each id by name.
         */
        public static final int popupAdditionalBody = 2131231000;
        public static final int popupLayout = 2131231001;
        public static final int popupScreen = 2131231002;
        public static final int popupText = 2131231003;
        public static final int popupTitle = 2131231004;
        public static final int progress_circular = 2131231008;
        public static final int progress_horizontal = 2131231009;
        // Assigned in the static initializer, so it is not a compile-time constant.
        public static final int pubLayout;

        /**
         * pubLayout's value, assigned in the static block, is 2131231010. That falls between
         * progress_horizontal 2131231009 and radio 2131231013, so the rising order still holds.
         */
        public static final int radio = 2131231013;
        public static final int right = 2131231017;
        public static final int right_icon = 2131231018;
        public static final int right_side = 2131231019;
        public static final int screen = 2131231024;
        public static final int screenLanguage = 2131231028;
        public static final int screenOptions = 2131231031;
        public static final int screenSettings = 2131231032;
        public static final int scrollIndicatorDown = 2131231034;
        public static final int scrollIndicatorUp = 2131231035;
        public static final int scrollView = 2131231036;
        /**
         * The ten search_ ids from search_badge to search_voice_btn take consecutive values,
         * 2131231038 to 2131231047, and select_dialog_listview continues at 2131231048.
         */
        public static final int search_badge = 2131231038;
        public static final int search_bar = 2131231039;
        public static final int search_button = 2131231040;
        public static final int search_close_btn = 2131231041;
        public static final int search_edit_frame = 2131231042;
        public static final int search_go_btn = 2131231043;
        public static final int search_mag_icon = 2131231044;
        public static final int search_plate = 2131231045;
        public static final int search_src_text = 2131231046;
        public static final int search_voice_btn = 2131231047;
        public static final int select_dialog_listview = 2131231048;
        public static final int settingsPageLayout = 2131231050;
        public static final int shortcut = 2131231051;

        public static final int spacer = 2131231063;
        public static final int split_action_bar = 2131231065;
        public static final int src_atop = 2131231069;
        public static final int src_in = 2131231070;
        public static final int src_over = 2131231071;
        public static final int standard = 2131231072;
        public static final int start = 2131231073;
        public static final int status_bar_latest_event_content = 2131231076;
        public static final int submenuarrow = 2131231078;
        public static final int submit_area = 2131231079;
        public static final int tabMode = 2131231080;
        public static final int tag_transition_group = 2131231081;
        public static final int tag_unhandled_key_event_manager = 2131231082;
        public static final int tag_unhandled_key_listeners = 2131231083;

        public static final int testDialogLayout = 2131231084;
        public static final int text = 2131231085;
        public static final int text2 = 2131231086;

        public static final int textSpacerNoButtons = 2131231089;
        public static final int textSpacerNoTitle = 2131231090;

        public static final int time = 2131231096;
        public static final int title = 2131231098;
        public static final int titleDividerNoCustom = 2131231099;
        public static final int title_template = 2131231100;
        public static final int top = 2131231104;
        public static final int topPanel = 2131231105;

        public static final int uniform = 2131231128;
        public static final int up = 2131231130;

        public static final int wide = 2131231135;
        /**
         * wrap_content, 2131231138, is the largest value here and AdClose, 2131230721, the
         * smallest, so every id in this class lies in that range.
         */
        public static final int wrap_content = 2131231138;

        static {
            // Runs once when ViewIds initializes. Because pubLayout is a blank final, this is its
            // one and only assignment, and readers see 2131231010 from then on. Unlike the other
            // ids, it cannot label a switch case, because a case label needs a constant
            // expression.
            pubLayout = 2131231010;
        }
    }
}
