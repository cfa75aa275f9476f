/*
 * File filter whose accept result comes entirely from e6_2$f.a, called with each file.
 */
package app.ui.actions;

import com.chartboost.sdk.impl.e6_2$f;

import java.io.File;
import java.io.FileFilter;

public final class FileAcceptFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return e6_2$f.a(file);
    }
}
