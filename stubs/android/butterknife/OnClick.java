// Stand-in for ButterKnife's @OnClick (written from the app's callers): marks a click method wired by
// the class's hand-written $$ViewBinder; some uses name no ids, so the value has a default.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
    int[] value() default {};
}
