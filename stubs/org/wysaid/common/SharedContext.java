/*
 * Stand-in for CGE's shared GL context (not served): no GL is used by the pass-through stand-ins,
 * so there is nothing to make current or release.
 */
package org.wysaid.common;

public class SharedContext {

    public static SharedContext create() {
        return new SharedContext();
    }

    /**
     * Empty in this stub; CGE's version makes its EGL context current.
     */
    public void makeCurrent() {
    }

    public void release() {
    }
}
