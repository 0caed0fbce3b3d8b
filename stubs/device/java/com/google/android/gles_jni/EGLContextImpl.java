// Stand-in for the device's EGL context (com.google.android.gles_jni.EGLContextImpl): the framework's copy creates a
// native GL implementation, which this machine lacks.
package com.google.android.gles_jni;

public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public javax.microedition.khronos.opengles.GL getGL() {
        // This returns null, where the framework's EGLContextImpl returns the GL object it made
        // for the context.
        return null;
    }
}
