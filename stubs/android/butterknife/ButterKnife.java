// Stand-in for ButterKnife's entry point (written from the app's callers): finds the hand-written
// <TargetClass>$$ViewBinder of the target's class or the nearest superclass that has one and runs it
// on the views of an activity or of a fragment's root view.
package butterknife;

import android.app.Activity;
import android.view.View;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ButterKnife {
    private static final Finder FINDER = new Finder();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, (Object) source);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, Object source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binderClass;
            try {
                binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ViewBinder<Object> binder = (ViewBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
                return binder.bind(FINDER, target, source);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binder " + binderClass.getName(), e);
            }
        }
        // No binder anywhere up the chain: nothing is bound, so nothing to clear.
        return new Unbinder() {
        };
    }
}
