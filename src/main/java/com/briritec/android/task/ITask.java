/*
 * Contract for the tasks that TaskFactory builds through a constructor taking a Context. Each task
 * supplies its call address through api and its dev key, and runs with a Bundle of params in
 * doTask.
 */
package com.briritec.android.task;

import android.os.Bundle;

public interface ITask {

    /**
     * Computed once, by initLabel, when the interface is initialized.
     */
    String label = initLabel();

    /**
     * XORs each char with a key that repeats every seven positions, then interns the result.
     */
    static String initLabel() {
        final char[] sCharArray = "".toCharArray();
        final int n = sCharArray.length;
        int i = 0;
        do {
            char c = sCharArray[i];
            int id;
            switch (i % 7) {
                case 0:
                    id = 91;
                    break;
                case 1:
                    id = 14;
                    break;
                case 2:
                    id = 15;
                    break;
                case 3:
                    id = 2;
                    break;
                case 4:
                    id = 19;
                    break;
                case 5:
                    id = 102;
                    break;
                default:
                    id = 14;
                    break;
            }
            sCharArray[i] = (char) (c ^ id);
            i++;
        } while (n > i);
        return new String(sCharArray).intern();
    }

    String api();

    String devKey();

    void doTask(Bundle params);

}
