// Small replacement for the file picker dialog library, which is not served here, written from the calls in MainHomeActivity.
package easyfilepickerdialog.kingfisher.com.library.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import easyfilepickerdialog.kingfisher.com.library.model.DialogConfig;
import easyfilepickerdialog.kingfisher.com.library.model.SupportFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the initial directory's folders (with folder select on) and its files that end in a
 * supported extension; the user ticks one, or several with multiple select, and OK hands the
 * ticked files to the listener.
 */
public class FilePickerDialogFragment extends DialogFragment {
    private DialogConfig config;
    private OnFilesSelectedListener listener;

    public interface OnFilesSelectedListener {
        void onFileSelected(List<File> fileList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<File> entries = new ArrayList<File>();
        File[] files = new File(config.initialDirectory).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) if (f.isDirectory() ? config.folderSelect : isSupported(f)) entries.add(f);
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) names[i] = entries.get(i).getName() + (entries.get(i).isDirectory() ? "/" : "");
        final boolean[] ticked = new boolean[names.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(config.initialDirectory);
        if (config.multipleSelect) {
            builder.setMultiChoiceItems(names, ticked, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    ticked[which] = isChecked;
                }
            });
        } else {
            builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Arrays.fill(ticked, false);
                    ticked[which] = true;
                }
            });
        }
        return builder.setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        List<File> chosen = new ArrayList<File>();
                        for (int i = 0; i < ticked.length; i++) if (ticked[i]) chosen.add(entries.get(i));
                        listener.onFileSelected(chosen);
                    }
                }).create();
    }

    private boolean isSupported(File file) {
        for (SupportFile s : config.supportFiles) if (file.getName().endsWith(s.getExtension())) return true;
        return false;
    }

    public static class Builder {
        private final FilePickerDialogFragment fragment = new FilePickerDialogFragment();

        public Builder configs(DialogConfig config) {
            fragment.config = config;
            return this;
        }

        public Builder onFilesSelected(OnFilesSelectedListener listener) {
            fragment.listener = listener;
            return this;
        }

        public FilePickerDialogFragment build() {
            return fragment;
        }
    }
}
