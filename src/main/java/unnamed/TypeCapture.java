package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type from an anonymous subclass: new TypeCapture&lt;List&lt;X&gt;&gt;() {}.getType().
 */
public abstract class TypeCapture<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
