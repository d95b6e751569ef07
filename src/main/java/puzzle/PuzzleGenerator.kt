/*
 * Builds batches of arithmetic quiz items for a numbered operation and hands each one to a
 * Callback as an expression, its answer and four sorted answer choices. generatePuzzles draws
 * operands from a five-row difficulty table given by rangesFor, then computes the answer and the
 * wrong choices through applyOperation and offsetWithSign. An attempt is rejected if its operand
 * pair was seen before or if its choices are negative or repeated. seenPairs belongs to the
 * instance, so pairs used in one call are also refused in later calls on the same generator.
 */
package puzzle

import java.util.Locale
import java.util.Random
import kotlin.math.pow

class PuzzleGenerator(private val callback: Callback) {

	interface Callback {
		fun onPuzzle(expression: String, answer: Int, options: IntArray)
	}

	private val rangeRandom = Random()
	private val seenPairs = mutableListOf<String>()
	private val levelRandom = Random()

	/**
	 * Returns 15 plus the number of rejected attempts, and stops early once more than 300 attempts
	 * have been rejected. Attempts that throw, such as a division with a remainder, are counted
	 * neither as puzzles nor as rejections.
	 */
	fun generatePuzzles(operation: Long): Int {
		val puzzlesToGenerate = 15
		val maxAttempts = 300
		var generated = 0
		var missedAttempts = 0
		var ranges: IntArray? = null
		var op = operation.toInt()

		while (generated < puzzlesToGenerate) {
			// every three puzzles move on to the next, harder range row
			if (generated % 3 == 0) {
				// The row index generated / 3 runs from 0 to 4 across the 15 puzzles. Operation 5
				// picks a random operation from 1 to 4 for each row of three.
				ranges = if (operation != 5L) rangesFor(operation)[generated / 3] else {
					op = levelRandom.nextInt(4) + 1
					rangesFor(op.toLong())[generated / 3]
				}
			}
			try {
				ranges!!
				var a = randomInRange(ranges[0], ranges[1])
				var b = randomInRange(ranges[2], ranges[3])
				// For subtraction and division the larger operand goes first, so the answer is not
				// negative and the division has a chance to succeed.
				if ((op.toLong() == 2L || op.toLong() == 4L) && a < b) swap(a, b).let { a = it.first; b = it.second }

				val answer = applyOperation(a, b, op.toLong())
				var option2: Int
				var option3: Int
				var option4: Int

				when (op.toLong()) {
					6L -> {
						val randomSign = randomSign()
						val randomDiff = (Math.random() * 10.0 / 2.0).toInt() * randomSign
						// For powers, a to the power b - 1 serves as a plausible wrong choice: for
						// 3^4 = 81, the choice 27 is offered.
						val power = applyOperation(a, b - 1, 6L)
						option2 = power
						option3 = offsetWithSign(power, randomDiff)
						option4 = offsetWithSign(answer, randomDiff)
					}
					4L -> {
						option2 = answer - 1
						option3 = answer + 1
						option4 = answer + randomSign() * 2
					}
					else -> {
						option2 = offsetWithSign(answer, 10)
						val diff = randomSign() * (if (Math.random() > 0.5) 1 else 2)
						// shift exactly one operand to get a plausible wrong answer
						option3 = if (Math.random() > 0.5) applyOperation(a + diff, b, op.toLong()) else applyOperation(a, b + diff, op.toLong())
						option4 = offsetWithSign(option3, 10)
					}
				}

				val options = intArrayOf(answer, option2, option3, option4)
				val pairKey = String.format(Locale.ENGLISH, "%d,%d", a, b)
				// The pair is recorded before its choices are checked, so a pair rejected here is
				// never tried again.
				if (!seenPairs.contains(pairKey)) {
					seenPairs.add(pairKey)
					// negative or repeated options make the puzzle unusable
					val hasInvalidOption = options.withIndex().any { (index, option) ->
						option < 0 || (index + 1 until options.size).any { options[it] == option }
					}
					if (!hasInvalidOption) {
						val equationParts = intArrayOf(a, b)
						val operatorSymbol = when (op.toLong()) {
							1L -> "+"
							2L -> "-"
							3L -> "x"
							4L -> "÷"
							6L -> "^"
							7L -> "√"
							else -> throw Exception("is not implemented for this operation : $op")
						}
						val expression = when (op.toLong()) {
							// Square-root items show the square of a, so a = 7 gives √49, and the
							// answer is a.
							7L -> String.format("%s%d", operatorSymbol, equationParts[0] * equationParts[0])
							6L -> String.format("%d%s%d", equationParts[0], operatorSymbol, equationParts[1])
							else -> String.format("%d %s %d", equationParts[0], operatorSymbol, equationParts[1])
						}

						// Insertion sort puts the four choices in ascending order, so the answer
						// does not keep a fixed position.
						for (i in 0 until 3) {
							for (j in i downTo 0) {
								if (options[j] > options[j + 1]) {
									val tmp = options[j]
									options[j] = options[j + 1]
									options[j + 1] = tmp
								} else break
							}
						}
						callback.onPuzzle(expression, answer, options)
						generated++
					} else missedAttempts++
				} else missedAttempts++
			} catch (e: Exception) {
				// an attempt that throws is retried without being counted
			}
			if (missedAttempts > maxAttempts) break
		}
		return puzzlesToGenerate + missedAttempts
	}

	/**
	 * Both ends are inclusive: min 5 and max 10 give nextInt(6) + 5, which yields 5 to 10.
	 */
	private fun randomInRange(min: Int, max: Int) = rangeRandom.nextInt(max - min + 1) + min
	private fun swap(a: Int, b: Int) = b to a

	companion object {
		private const val TAG = "a"

		private fun rangesFor(operation: Long) = when (operation) {
			3L -> arrayOf(
				intArrayOf(1, 5, 1, 5),
				intArrayOf(5, 10, 3, 5),
				intArrayOf(5, 10, 5, 10),
				intArrayOf(10, 15, 3, 5),
				intArrayOf(10, 20, 3, 5)
			)
			2L -> arrayOf(
				intArrayOf(5, 10, 1, 5),
				intArrayOf(10, 25, 5, 10),
				intArrayOf(25, 50, 10, 15),
				intArrayOf(50, 75, 10, 25),
				intArrayOf(75, 100, 25, 50)
			)
			4L -> arrayOf(
				intArrayOf(2, 10, 1, 5),
				intArrayOf(5, 25, 2, 5),
				intArrayOf(25, 50, 5, 10),
				intArrayOf(25, 75, 10, 15),
				intArrayOf(50, 100, 5, 15)
			)
			5L -> arrayOf(
				intArrayOf(0, 0, 0, 0),
				intArrayOf(0, 0, 0, 0),
				intArrayOf(0, 0, 0, 0),
				intArrayOf(0, 0, 0, 0),
				intArrayOf(0, 0, 0, 0)
			)
			6L -> arrayOf(
				intArrayOf(1, 10, 0, 1),
				intArrayOf(1, 10, 2, 2),
				intArrayOf(10, 20, 2, 2),
				intArrayOf(1, 5, 3, 4),
				intArrayOf(5, 10, 3, 3)
			)
			7L -> arrayOf(
				intArrayOf(1, 5, 0, 100),
				intArrayOf(5, 10, 200, 300),
				intArrayOf(10, 15, 0, 100),
				intArrayOf(15, 20, 200, 300),
				intArrayOf(20, 25, 0, 100)
			)
			else -> arrayOf(
				intArrayOf(1, 5, 5, 10),
				intArrayOf(5, 10, 10, 15),
				intArrayOf(10, 15, 15, 25),
				intArrayOf(15, 25, 25, 50),
				intArrayOf(25, 50, 25, 50)
			)
		}

		private fun randomSign() = if (Math.random() > 0.5) 1 else -1

		/**
		 * Subtracts the offset only when the random sign is negative and the result stays
		 * positive. Otherwise it adds, so base 7 with offset 10 always gives 17.
		 */
		private fun offsetWithSign(base: Int, offset: Int) =
			base + (if (randomSign() == -1 && base - offset > 0) -offset else offset)

		/**
		 * Division throws unless a is at least b and b divides a exactly; generatePuzzles catches
		 * the throw and draws again. Powers are computed in Double and truncated to Int.
		 */
		private fun applyOperation(a: Int, b: Int, operation: Long): Int = when (operation) {
			1L -> a + b
			2L -> a - b
			3L -> a * b
			4L -> {
				if (b == 0) throw IllegalArgumentException("Can't divide by Zero")
				if (a < b) throw Exception("can't divide $a/$b")
				if (a % b != 0) throw Exception("not a divider $a/$b")
				a / b
			}
			6L -> a.toDouble().pow(b.toDouble()).toInt()
			7L -> a
			else -> throw Exception("Unknown operation: $operation")
		}
	}
}
