package com.briritec.android.measurement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.briritec.android.BriritecLogger;
import com.briritec.android.message.GenericMessage;
import com.briritec.android.message.MessageCollector;
import com.briritec.android.task.BaseTask;
import com.briritec.android.task.ITask;
import com.briritec.android.task.TaskFactory;
import com.briritec.android.util.DataUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

public class MeasurementService extends JobService {
    private static final String[] stringTable;
    static {
        String[] decoded = new String[15];
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int count = 0;
        int offset = -1;
        decoding:
        while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position;
                int ready;
                if (charCount <= 1) {
                    position = 0;
                    ready = 0;
                } else {
                    position = 0;
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            int nextCount;
                            int next;
                            switch (phase) {
                                case 0:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    next = start + chunkLength;
                                    if (next < encodedLength) {
                                        chunkLength = encoded.charAt(next);
                                        break;
                                    }
                                    break decoding;
                                default:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    offset = start + chunkLength;
                                    if (offset < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        count = nextCount;
                                        continue decoding;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u000b';
                                    next = -1;
                                    break;
                            }
                            start = next + 1;
                            chunk = encoded.substring(start, start + chunkLength);
                            phase = 0;
                            count = nextCount;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int cursor = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = chars[cursor];
                        int key;
                        switch (position % 7) {
                            case 0:
                                key = 46;
                                break;
                            case 1:
                                key = 68;
                                break;
                            case 2:
                                key = 42;
                                break;
                            case 3:
                                key = 111;
                                break;
                            case 4:
                                key = 126;
                                break;
                            case 5:
                                key = 53;
                                break;
                            default:
                                key = 49;
                                break;
                        }
                        chars[cursor] = (char) (key ^ current);
                        position++;
                        if (charCount != 0) {
                            chars = buffer;
                            ready = 1;
                            break;
                        }
                        cursor = charCount;
                        chars = buffer;
                    }
                }
            }
        }

        stringTable = decoded;
    }

    public static boolean testMode = false;

    public MeasurementService() {
        super();
    }

    private void collectMessages(JobParameters jobParameters) {
        try {
            Class<?> collectorClass = this.getClass().getClassLoader().loadClass(stringTable[14]);
            MessageCollector collector = (MessageCollector) collectorClass.getDeclaredConstructor(Context.class).newInstance(this);
            collector.setListener(new Collector(this, jobParameters));
            collector.doTask(jobParameters.getExtras());
        }
        catch (Exception e) {
            e.printStackTrace();
            this.jobFinished(jobParameters, false);
        }
    }

    private void handleBundleJob(JobParameters jobParameters) {
        if (jobParameters == null) {
            throw new NullPointerException(stringTable[5]);
        }

        Bundle bundle = jobParameters.getExtras();
        this.handleReferrerBundle(bundle);
        this.jobFinished(jobParameters, false);
    }

    private void handleReferrerBundle(Bundle bundle) {
        try {
            String referrerString = stringTable[0];
            if (bundle != null && bundle.containsKey(stringTable[10])) {
                referrerString = bundle.getString(stringTable[12]);
            }

            Class<?> referrerClass = this.getClass().getClassLoader().loadClass(stringTable[2]);
            Method instanceMethod = referrerClass.getMethod(stringTable[13]);
            Object instance = instanceMethod.invoke(null);
            Method trackingMethod = referrerClass.getMethod(stringTable[3], Context.class, String.class);
            trackingMethod.invoke(instance, this, referrerString);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        boolean isDoneJob = false;
        if (jobParameters != null) {
            try {
                Bundle bundle = jobParameters.getExtras();
                String jobType = bundle.getString(stringTable[4]);
                if (TextUtils.isEmpty(jobType)) {
                    BriritecLogger.error(stringTable[6]);
                    return isDoneJob;
                }

                if (TextUtils.equals(jobType, stringTable[9])) {
                    this.handleBundleJob(jobParameters);
                }
                else if (jobType.startsWith(stringTable[8])) {
                    this.runGenericMessage(jobParameters);
                }
                else if (TextUtils.equals(jobType, stringTable[7])) {
                    this.collectMessages(jobParameters);
                }
                else {
                    this.runTask(jobType, jobParameters);
                }
            }
            catch (Exception e) {
                BriritecLogger.error(e.getMessage(), e);
                this.jobFinished(jobParameters, false);
            }

            isDoneJob = true;
        }

        return isDoneJob;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void runGenericMessage(JobParameters jobParameters) throws Exception {
        boolean localTestMode = testMode;
        if (!localTestMode && jobParameters == null) {
            throw new NullPointerException(stringTable[5]);
        }

        Bundle extras = jobParameters.getExtras();
        String className = extras.getString(stringTable[1]);
        if (!localTestMode && TextUtils.isEmpty(className)) {
            return;
        }

        Class<?> messageClass = Class.forName(className);
        Map<String, String> data = DataUtil.toMap(extras);
        Constructor<?> constructor = messageClass.getDeclaredConstructor(Context.class, Map.class);
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }

        GenericMessage message = (GenericMessage) constructor.newInstance(this, data);
        message.onMessageReceived();
        this.jobFinished(jobParameters, false);
    }

    private void runTask(String taskKey, JobParameters jobParameters) {
        if (jobParameters == null) {
            throw new NullPointerException(stringTable[11]);
        }

        ITask task = TaskFactory.get().createTask(this, taskKey);
        if (task != null) {
            if (task instanceof BaseTask) {
                ((BaseTask) task).setListener(new Collector(this, jobParameters));
            }

            task.doTask(jobParameters.getExtras());
        }
        else {
            this.jobFinished(jobParameters, false);
        }
    }
}
