package android.databinding;

/**
 * The app's binding component. A data-binding build generates this interface with one getter per
 * class holding instance BindingAdapters; the app has none, so it is empty and the bindings are
 * always given the null default component.
 */
public interface DataBindingComponent {
}
