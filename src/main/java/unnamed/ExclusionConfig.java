/*
 * Decides which classes and fields gson skips. As a TypeAdapterFactory it wraps any type excluded
 * in one direction, so that type is written as JSON null or skipped when read. Settings change
 * only through the with... and require... methods, each of which clones the config and edits the
 * copy, so DEFAULT and other shared instances keep their settings. excludeClass checks the version
 * range, inner-member and anonymous or local classes, then the direction's strategies.
 * excludeField adds modifier, synthetic and Expose checks and tests the field's declared type.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExclusionConfig implements TypeAdapterFactory, Cloneable
{
    /**
     * Sentinel for "no version filter". While version equals it, the Since and Until
     * checks are skipped.
     */
    private static final double NO_VERSION = -1.0D;
    public static final ExclusionConfig DEFAULT = new ExclusionConfig();

    private double version;
    private boolean requireExpose;
    private boolean serializeInnerClasses;
    /**
     * Bit mask of java.lang.reflect.Modifier flags; a field carrying any of them is excluded.
     */
    private int excludedModifiers;
    /**
     * Both lists start as immutable empty lists shared with clones; withStrategy swaps in a fresh
     * copy before adding.
     */
    private List<ExclusionStrategy> serializationStrategies;
    private List<ExclusionStrategy> deserializationStrategies;

    public ExclusionConfig()
    {
        this.version = NO_VERSION;
        this.excludedModifiers = Modifier.TRANSIENT | Modifier.STATIC;
        this.serializeInnerClasses = true;
        this.serializationStrategies = Collections.emptyList();
        this.deserializationStrategies = Collections.emptyList();
    }

    /**
     * Enum types are exempt, since an enum constant with its own body is an anonymous class
     * subclassing the enum.
     */
    private boolean isAnonymousOrLocal(Class<?> classObject)
    {
        return !Enum.class.isAssignableFrom(classObject) && (classObject.isAnonymousClass() || classObject.isLocalClass());
    }

    /**
     * A non-static member class, whose instances hold a reference to an enclosing instance.
     */
    private boolean isInnerMember(Class<?> classObject)
    {
        return classObject.isMemberClass() && !isStaticClass(classObject);
    }

    private boolean isStaticClass(Class<?> classObject)
    {
        return (classObject.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean isSinceValid(Since since)
    {
        // Passes when the Since value is at most the configured version. For example, Since 1.1
        // passes at version 1.1 and fails at 1.0.
        return since == null || !(since.value() > version);
    }

    private boolean isUntilValid(Until version)
    {
        // The upper bound is exclusive. For example, Until 2.0 is excluded at version 2.0
        // and kept at 1.9.
        return version == null || !(version.value() <= this.version);
    }

    private boolean isVersionValid(Since since, Until until)
    {
        return isSinceValid(since) && isUntilValid(until);
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken)
    {
        Class<? super T> rawType = typeToken.getRawType();

        // Here serialize and deserialize mean excluded in that direction, so true is the skipping
        // case.
        final boolean serialize = excludeClass(rawType, true);
        final boolean deserialize = excludeClass(rawType, false);

        // Returning null lets gson move on to another factory for types that are excluded
        // in neither direction.
        if (!serialize && !deserialize)
        {
            return null;
        }

        return new TypeAdapter<T>()
        {
            private TypeAdapter<T> delegate;

            @Override
            public T read(JsonReader reader) throws IOException
            {
                // skipValue consumes the whole value, nested objects and arrays included, so the
                // reader stays aligned for what follows.
                if (deserialize)
                {
                    reader.skipValue();
                    return null;
                }

                return getDelegate().read(reader);
            }

            @Override
            public void write(JsonWriter writer, T value) throws IOException
            {
                // Excluded on write: a JSON null stands in for the value, and the write path never
                // asks for the delegate.
                if (serialize)
                {
                    writer.nullValue();
                    return;
                }

                getDelegate().write(writer, value);
            }

            // Looked up on first use and then reused. A direction that is excluded never asks
            // gson for an adapter.
            private TypeAdapter<T> getDelegate()
            {
                TypeAdapter<T> result = delegate;

                if (result == null)
                {
                    // Passing this factory makes gson skip it and return the next matching
                    // adapter, so the wrapper never wraps itself.
                    result = gson.getDelegateAdapter(ExclusionConfig.this, typeToken);
                    delegate = result;
                }

                return result;
            }
        };
    }

    /**
     * Shallow copy: the strategy lists are shared with the source until withStrategy replaces
     * them. The class is Cloneable, so the catch cannot be reached.
     */
    @Override
    public ExclusionConfig clone()
    {
        try
        {
            return (ExclusionConfig) super.clone();
        }
        catch (CloneNotSupportedException exception)
        {
            throw new AssertionError(exception);
        }
    }

    /**
     * On the copy, non-static member classes and fields declared with such types are excluded in
     * both directions.
     */
    public ExclusionConfig withoutInnerClasses()
    {
        ExclusionConfig config = clone();
        config.serializeInnerClasses = false;
        return config;
    }

    public boolean excludeClass(Class<?> classObject, boolean serialize)
    {
        // With a version set, a class outside its Since/Until range is excluded before any
        // other rule is tried.
        if (version == NO_VERSION || isVersionValid(classObject.getAnnotation(Since.class), classObject.getAnnotation(Until.class)))
        {
            if (!serializeInnerClasses && isInnerMember(classObject))
            {
                return true;
            }

            if (isAnonymousOrLocal(classObject))
            {
                return true;
            }

            // Any strategy that returns true excludes the class; the ones after it are not asked.
            for (ExclusionStrategy strategy : (serialize ? serializationStrategies : deserializationStrategies))
            {
                if (strategy.shouldSkipClass(classObject))
                {
                    return true;
                }
            }

            return false;
        }

        // Reached only when a version is set and the class falls outside its range; for example,
        // version 1.0 with Since 1.1 on the class excludes it in both directions.
        return true;
    }

    public boolean excludeField(Field field, boolean serialize)
    {
        // With the default mask, a static or transient field is excluded; after withModifiers()
        // with no arguments the mask is 0 and no field is excluded by modifier.
        if ((excludedModifiers & field.getModifiers()) != 0)
        {
            return true;
        }

        if (this.version != NO_VERSION && !isVersionValid(field.getAnnotation(Since.class), field.getAnnotation(Until.class)))
        {
            return true;
        }

        if (field.isSynthetic())
        {
            return true;
        }

        if (requireExpose)
        {
            Expose control = field.getAnnotation(Expose.class);

            // A field without Expose is excluded. A field with it is kept only if
            // the flag for the current direction is true.
            if (control == null || (serialize ? !control.serialize() : !control.deserialize()))
            {
                return true;
            }
        }

        // Tests the field's declared type, not the class of the value it holds at runtime.
        if (!serializeInnerClasses && isInnerMember(field.getType()))
        {
            return true;
        }

        if (isAnonymousOrLocal(field.getType()))
        {
            return true;
        }

        List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;

        if (!list.isEmpty())
        {
            // FieldAttributes is built only when at least one strategy needs it.
            FieldAttributes fieldAttributes = new FieldAttributes(field);

            for (ExclusionStrategy strategy : list)
            {
                if (strategy.shouldSkipField(fieldAttributes))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public ExclusionConfig requireExposeAnnotation()
    {
        ExclusionConfig config = clone();
        config.requireExpose = true;
        return config;
    }

    /**
     * The strategy may be registered for one direction, both, or neither; with neither, the copy
     * just matches the source.
     */
    public ExclusionConfig withStrategy(ExclusionStrategy strategy, boolean serialization, boolean deserialization)
    {
        ExclusionConfig config = clone();

        if (serialization)
        {
            // Copied before adding, because the list may be the immutable empty list or one still
            // shared with the cloned source.
            config.serializationStrategies = new ArrayList<ExclusionStrategy>(serializationStrategies);
            config.serializationStrategies.add(strategy);
        }

        if (deserialization)
        {
            config.deserializationStrategies = new ArrayList<ExclusionStrategy>(deserializationStrategies);
            config.deserializationStrategies.add(strategy);
        }

        return config;
    }

    /**
     * Replaces the mask rather than adding to it: withModifiers(Modifier.VOLATILE) excludes
     * volatile fields and lets static and transient ones through.
     */
    public ExclusionConfig withModifiers(int... modifiers)
    {
        ExclusionConfig config = clone();
        config.excludedModifiers = 0;

        for (int modifier : modifiers)
        {
            config.excludedModifiers |= modifier;
        }

        return config;
    }

    /**
     * Passing -1.0 switches version filtering off again, since it equals NO_VERSION.
     */
    public ExclusionConfig withVersion(double version)
    {
        ExclusionConfig config = clone();
        config.version = version;
        return config;
    }
}
