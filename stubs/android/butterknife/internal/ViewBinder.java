// Stand-in for ButterKnife's internal ViewBinder (written from the app's callers): the interface the
// hand-written <Class>$$ViewBinder classes implement.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
