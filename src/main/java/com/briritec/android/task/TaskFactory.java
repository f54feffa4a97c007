package com.briritec.android.task;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskFactory {

    private static final String[] stringTable;

    public static final String updateKey;

    public static final String pingKey;

    public static final String registrationKey;

    public static final String reportKey;

    public static final String syncKey;

    public static final String configKey;

    private static volatile TaskFactory instance;

    private Map<String, Class<? extends ITask>> taskClasses = new ConcurrentHashMap<String, Class<? extends ITask>>(5);

    public static TaskFactory get() {
        int guard = BaseTask.guardState;
        TaskFactory factory = instance;
        if (guard == 0) {
            if (factory == null) {
                synchronized (TaskFactory.class) {
                    TaskFactory current = instance;
                    if (guard == 0) {
                        if (current == null) {
                            current = new TaskFactory();
                            instance = current;
                        }
                    } else {
                        instance = current;
                    }
                }
            }
            factory = instance;
        }
        return factory;
    }

    public ITask createTask(Context context, String taskKey) {
        if (!this.taskClasses.containsKey(taskKey)) {
            throw new NullPointerException(stringTable[8] + taskKey);
        }

        ITask task;
        try {
            Class<? extends ITask> taskClass = this.taskClasses.get(taskKey);
            task = taskClass
                    .getDeclaredConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    private TaskFactory() {
        this.taskClasses.put(stringTable[0], UpdateTask.class);
        this.taskClasses.put(stringTable[7], RegistrationTask.class);
        this.taskClasses.put(stringTable[3], SyncTask.class);
        this.taskClasses.put(stringTable[9], PingTask.class);
        this.taskClasses.put(stringTable[6], ReportTask.class);
    }

    static {
        String[] strings = new String[12];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u000f';
        int position = -1;
        boolean secondBlock = false;

        // Each chunk is prefixed by its length and XOR-decoded with a 7-value key
        while (true) {
            int start = position + 1;
            char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 50;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 108;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (i < chars.length);

            strings[index++] = new String(chars).intern();
            position = start + chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The remaining strings come from a second encoded block
            secondBlock = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\f';
            position = -1;
        }

        stringTable = strings;
        updateKey = stringTable[2];
        pingKey = stringTable[10];
        registrationKey = stringTable[11];
        reportKey = stringTable[5];
        syncKey = stringTable[4];
        configKey = stringTable[1];
    }
}
