// Stand-in for ButterKnife's Unbinder (written from the app's callers): what a $$ViewBinder returns.
// Most binders don't clear their fields, so unbind() by default leaves the bindings as they are.
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}
