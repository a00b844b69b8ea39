// Small replacement for the file picker dialog library, which is not served here, written from the calls in MainHomeActivity.
package easyfilepickerdialog.kingfisher.com.library.model;

/** A file ending that the picker lists, with its icon (not drawn by this replacement). */
public class SupportFile {
    private final String extension;

    public SupportFile(String extension, int iconRes) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
