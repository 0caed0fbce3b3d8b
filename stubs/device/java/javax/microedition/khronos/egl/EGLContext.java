// Stand-in for the device's EGL (javax.microedition.khronos.egl.EGLContext): this machine has no GPU, and
// Robolectric never loads javax.* into its sandbox, so the framework's EGL would fail on its natives. Its EGL
// answers every call with success and reports one config; it draws nothing.
package javax.microedition.khronos.egl;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) java.lang.reflect.Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
                Class<?> returnType = method.getReturnType();
                // Object-returning calls such as eglGetDisplay give null here, where the real
                // EGL10 returns display, surface or context objects.
                return returnType == boolean.class ? Boolean.TRUE : returnType == int.class ? 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
