/* Stand-in for React Native's DefaultHardwareBackBtnHandler (see README): only named as a type here. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
}
