/*
 * Picks a document-type icon for a file path by searching the lowercased path for known
 * extensions.
 */
package com.veltatix.youbo.chatutil;

import android.text.TextUtils;
import android.widget.ImageView;

import com.veltatix.youbo.R;

public class FileIconBinder {

    public void setFileIcon(ImageView fileIcon, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // An empty or null path, like a path that matches none of the extensions, leaves the
            // image view unchanged.
            return;
        }

        filePath = filePath.toLowerCase();

        // Extensions match anywhere in the path and the first hit wins, so ".docx" must be tested
        // before ".doc"; ".xls" and ".ppt" also catch ".xlsx" and ".pptx", and "a.pdf.zip" gets
        // the PDF icon.
        if (filePath.contains(".pdf")) {
            fileIcon.setImageResource(R.drawable.ic_pdf);
        } else if (filePath.contains(".docx")) {
            fileIcon.setImageResource(R.drawable.ic_docx);
        } else if (filePath.contains(".doc")) {
            fileIcon.setImageResource(R.drawable.ic_doc);
        } else if (filePath.contains(".txt")) {
            fileIcon.setImageResource(R.drawable.ic_txt);
        } else if (filePath.contains(".xls")) {
            fileIcon.setImageResource(R.drawable.ic_xls);
        } else if (filePath.contains(".ppt")) {
            fileIcon.setImageResource(R.drawable.ic_ppt);
        } else if (filePath.contains(".zip")) {
            fileIcon.setImageResource(R.drawable.ic_zip);
        } else if (filePath.contains(".rar")) {
            fileIcon.setImageResource(R.drawable.ic_rar);
        }
    }

}
