// Stand-in for kotlinx.serialization's PluginGeneratedSerialDescriptor under its shrunk name; extends the library's class.
package xa;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class e1_2 extends PluginGeneratedSerialDescriptor implements va.f_2 {
    public e1_2(String serialName, a0_2 generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }

    public void n(String name, boolean isOptional) {
        addElement(name, isOptional);
    }

    public void s(Annotation annotation) {
        pushClassAnnotation(annotation);
    }
}
