// Stand-in for the device's GPU: a GL20 that draws nothing. Object ids count up, shaders compile and link,
// framebuffers are complete, glGetString answers "" and every other call does nothing.
package start;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class NoopGL {
    private NoopGL() {
    }

    public static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            Class<?> returnType = method.getReturnType();
            if ((name.startsWith("glGen") || name.startsWith("glCreate")) && returnType == int.class) return ids.incrementAndGet();
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            // Calls that fill a buffer, such as glGetIntegerv, leave it untouched here, whereas a
            // real GL20 writes the queried values into it.
            return returnType == int.class ? 0 : returnType == boolean.class ? false : returnType == float.class ? 0f : returnType == String.class ? "" : null;
        });
    }
}
