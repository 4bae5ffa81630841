/*
 * Wraps one non-null reflective Field and forwards each query to it: value on an instance,
 * annotations, declared and generic type, declaring class, name, modifiers and synthetic flag.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public final class FieldInfo {
    private final Field field;

    public FieldInfo(Field field) {
        Objects.requireNonNull(field);
        this.field = field;
    }

    public Object getValue(Object obj) throws IllegalAccessException {
        return this.field.get(obj);
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        return this.field.getAnnotation(annotationClass);
    }

    public Collection<Annotation> getAnnotations() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove annotations
        // through it.
        return Arrays.asList(this.field.getAnnotations());
    }

    public Class<?> getType() {
        return this.field.getType();
    }

    public Type getGenericType() {
        return this.field.getGenericType();
    }

    public Class<?> getDeclaringClass() {
        return this.field.getDeclaringClass();
    }

    public String getName() {
        return this.field.getName();
    }

    /**
     * True when any bit of the mask is set on the field, so Modifier.STATIC | Modifier.FINAL also
     * matches a field that is only static.
     */
    public boolean hasModifier(int modifiers) {
        return (modifiers & this.field.getModifiers()) != 0;
    }

    public boolean isSynthetic() {
        return this.field.isSynthetic();
    }
}
