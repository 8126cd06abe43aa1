/*
 * Mutable pair of right and total answer tallies, starting at zero.
 */
package de.quatanor.lateinTrainer.c;

public class Counter
{
    public int rightCount;
    public int totalCount;

    public Counter() {
    }
}
