/*
 * Names a field and carries annotations keyed by their annotation class, so an annotation can be
 * looked up by its class. Two descriptors are equal when both name and annotation map are equal,
 * and hashCode is derived from the same two values.
 */
package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;
    /**
     * Stored as given, so later changes to the caller's map show up in lookups, equality and
     * hashing.
     */
    public final Map<Class<? extends Annotation>, Annotation> properties;

    public FieldDescriptor(String name, Map<Class<? extends Annotation>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Returns a FieldDescriptor with the given name and no properties.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    /**
     * Returns the annotation stored for the given class, or null if there is none.
     */
    public final Annotation getAnnotation(Class<? extends Annotation> annotationClass) {
        return properties.get(annotationClass);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        // A null name throws NullPointerException here, as it does in hashCode.
        return this.name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public final int hashCode() {
        // Standard 31-based combination over the same fields equals compares, so equal descriptors
        // hash alike.
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Only the annotation values are printed, not their class keys.
        return "FieldDescriptor{" + "name=" + name + ", " + "properties=" + properties.values() + "}";
    }
}
