/* Stand-in for React Native's ViewManager (see README): only named as a type here. */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
