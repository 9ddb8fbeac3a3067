// Stand-in for ButterKnife's @BindView (written from the app's callers): marks a field bound by the
// class's hand-written $$ViewBinder; some fields name no id, so the value has a default.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value() default -1;
}
