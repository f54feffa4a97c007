/*
 * Encryption choices, each with an integer code that getValue returns.
 */
package com.briritec.android;

public enum BriritecPolicyEncryptor {
    NONE(0),
    AES(1);

    private final int value;

    BriritecPolicyEncryptor(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code, such as 7, gives NONE rather than an exception or null.
     */
    public static BriritecPolicyEncryptor valueOf(int value) {
        for (BriritecPolicyEncryptor encryptor : values()) {
            if (encryptor.value == value) {
                return encryptor;
            }
        }
        return NONE;
    }
}
