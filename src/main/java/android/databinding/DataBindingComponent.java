package android.databinding;

/**
 * The app's binding component for the 1.3.1 runtime. The layouts use no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
