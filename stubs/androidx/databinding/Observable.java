// Stand-in for AndroidX Data Binding's runtime (androidx.databinding, served only by Google's Maven repository, not
// by Maven Central): an object whose property changes can be watched.
package androidx.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
