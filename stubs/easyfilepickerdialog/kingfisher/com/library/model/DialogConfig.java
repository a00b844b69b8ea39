// Small replacement for the file picker dialog library, which is not served here, written from the calls in MainHomeActivity.
package easyfilepickerdialog.kingfisher.com.library.model;

public class DialogConfig {
    public boolean multipleSelect;
    public boolean folderSelect;
    public String initialDirectory;
    public SupportFile[] supportFiles = new SupportFile[0];

    public static class Builder {
        private final DialogConfig config = new DialogConfig();

        public Builder enableMultipleSelect(boolean enabled) {
            config.multipleSelect = enabled;
            return this;
        }

        public Builder enableFolderSelect(boolean enabled) {
            config.folderSelect = enabled;
            return this;
        }

        public Builder initialDirectory(String path) {
            config.initialDirectory = path;
            return this;
        }

        public Builder supportFiles(SupportFile... files) {
            config.supportFiles = files;
            return this;
        }

        public DialogConfig build() {
            return config;
        }
    }
}
