/*
 * Empty public interface in the message package; it declares no methods.
 */
package com.briritec.android.message;

public interface MessageListener {
}
