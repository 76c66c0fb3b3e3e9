package garvirix;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.c_2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the protobuf extension descriptors used to read Kotlin metadata annotations. There is one
 * descriptor for each declaration kind: class, constructor, function, property, backing field,
 * delegate, enum entry, value parameter, type and type parameter. There is also the registry they
 * belong to. Every field is final, so an instance is fixed once built.
 */
public class ProtoExtensions {
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> annotationArgumentValues;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> backingFieldAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotations;
    @NotNull
    public final c_2 extensionRegistry;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyDelegateAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotations;
    @NotNull
    public final GeneratedMessageLite.d<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotations;

    // The package extension is accepted but not stored.
    public ProtoExtensions(@NotNull c_2 extensionRegistry, @NotNull GeneratedMessageLite.d<ProtoBuf$Package, Integer> packageExtension, @NotNull GeneratedMessageLite.d<ProtoBuf$Constructor, List<ProtoBuf$Annotation>> constructorAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Function, List<ProtoBuf$Annotation>> functionAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> propertyDelegateAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Property, List<ProtoBuf$Annotation>> backingFieldAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$EnumEntry, List<ProtoBuf$Annotation>> enumEntryAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Property, ProtoBuf$Annotation.Argument.Value> annotationArgumentValues, @NotNull GeneratedMessageLite.d<ProtoBuf$ValueParameter, List<ProtoBuf$Annotation>> parameterAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotations, @NotNull GeneratedMessageLite.d<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotations) {
        // Each argument is stored in the field of the same name. The three property-keyed
        // annotation descriptors share the same generic type, so swapping propertyAnnotations,
        // propertyDelegateAnnotations and backingFieldAnnotations at a call site compiles
        // silently. Argument order therefore matters.
        this.extensionRegistry = extensionRegistry;
        this.constructorAnnotations = constructorAnnotations;
        this.classAnnotations = classAnnotations;
        this.functionAnnotations = functionAnnotations;
        this.propertyAnnotations = propertyAnnotations;
        this.propertyDelegateAnnotations = propertyDelegateAnnotations;
        this.backingFieldAnnotations = backingFieldAnnotations;
        this.enumEntryAnnotations = enumEntryAnnotations;
        // This descriptor maps a property to a single annotation argument value, not to a list. It
        // serves as a constant-value extension, unlike the other annotation lists.
        this.annotationArgumentValues = annotationArgumentValues;
        this.parameterAnnotations = parameterAnnotations;
        this.typeAnnotations = typeAnnotations;
        this.typeParameterAnnotations = typeParameterAnnotations;
    }
}
