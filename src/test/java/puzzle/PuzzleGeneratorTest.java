/*
 * Runs the puzzle generator for operations 1 to 7 and checks every puzzle it hands to its callback
 * against an independent evaluator.
 */
package puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PuzzleGeneratorTest {

    /**
     * √n gives the whole square root; otherwise the two numbers are split around the operator, and
     * the sign left after deleting digits and spaces picks the operation, ^ falling to the
     * default. For example, "12 ÷ 4" gives 12 and 4, leaves ÷, and returns 3.
     */
    private static int solve(String expression) {
        if (expression.startsWith("√")) {
            return (int) Math.sqrt(Integer.parseInt(expression.substring(1)));
        }
        String[] parts = expression.split(" ?[-+x÷^] ?");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[1]);
        switch (expression.replaceAll("[0-9 ]", "")) {
            case "+": return a + b;
            case "-": return a - b;
            case "x": return a * b;
            case "÷": return a / b;
            default: return (int) Math.pow(a, b);
        }
    }

    @Test
    public void everyOperationGivesItsPuzzlesWithTheAnswerAmongFourSortedOptions() {
        for (long operation = 1; operation <= 7; operation++) {
            List<String> expressions = new ArrayList<>();
            int attempts = new PuzzleGenerator((expression, answer, options) -> {
                expressions.add(expression);
                assertEquals(expression, solve(expression), answer);
                if (expression.contains("÷")) {
                    // The divisor must divide the dividend exactly, both read from the spaced form
                    // a ÷ b.
                    assertEquals(expression, 0, Integer.parseInt(expression.split(" ")[0]) % Integer.parseInt(expression.split(" ")[2]));
                }
                boolean offered = false;
                for (int i = 0; i < 4; i++) {
                    // Options are non-negative and strictly rising, so all four differ, and one of
                    // them must be the answer.
                    assertTrue(expression, options[i] >= 0 && (i == 3 || options[i] < options[i + 1]));
                    offered |= options[i] == answer;
                }
                assertTrue(expression, offered);
            }).generatePuzzles(operation);
            // It makes fifteen, unless it gives up after more than 300 rejected attempts.
            assertTrue(attempts - 15 > 300 ? expressions.size() <= 15 : expressions.size() == 15);
        }
    }
}
