/*
 * Builds a MessengerMethod from a reflected Method; this is the interface's only call.
 */
package com.qihoo.messenger;

import java.lang.reflect.Method;

import unnamed.MessengerMethod;

public interface MessengerMethodFactory {
    MessengerMethod build(Method method);
}
