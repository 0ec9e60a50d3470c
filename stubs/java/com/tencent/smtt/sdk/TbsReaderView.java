// Stand-in for Tencent X5 com.tencent.smtt.sdk.TbsReaderView: shows a document's text in a plain view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens .docx (the text of its paragraphs) and .txt files; for anything it cannot read, or a
 * missing file, it shows a message instead.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView textView;

    /**
     * The callback is never stored or called in this stub, unlike the X5 SDK's reader, which
     * reports its reader actions through it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scrollView = new ScrollView(context);
        textView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Whether files of this type can be opened: doc (read as a Word document), docx and txt.
     */
    public boolean preOpen(String fileExt, boolean isDownload) {
        // Here isDownload is ignored and only doc, docx and txt pass this fixed check, while the
        // X5 SDK's reader also handles other types such as pdf.
        String ext = fileExt == null ? "" : fileExt.toLowerCase();
        return ext.equals("doc") || ext.equals("docx") || ext.equals("txt");
    }

    /**
     * Shows the file named by "filePath" ("tempPath" is not needed).
     */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            textView.setText("文件不存在：" + path);
            return;
        }
        try {
            textView.setText(path.toLowerCase().endsWith(".txt") ? readText(file) : readDocx(file));
        } catch (Exception e) {
            textView.setText("无法打开文件：" + file.getName());
        }
    }

    public void onStop() {
        textView.setText("");
    }

    private static String readText(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * The text runs (w:t) of word/document.xml, one line per paragraph (w:p).
     */
    private static String readDocx(File file) throws Exception {
        ZipFile zip = new ZipFile(file);
        try {
            ZipEntry entry = zip.getEntry("word/document.xml");
            if (entry == null) {
                throw new IllegalArgumentException("not a docx");
            }
            InputStream in = zip.getInputStream(entry);
            XmlPullParser parser = Xml.newPullParser();
            // Names are matched with Word's "w:" prefix.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, "UTF-8");
            StringBuilder sb = new StringBuilder();
            boolean inText = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    inText = "w:t".equals(name);
                    if ("w:tab".equals(name)) {
                        sb.append('\t');
                    } else if ("w:br".equals(name)) {
                        sb.append('\n');
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    inText = false;
                    if ("w:p".equals(name)) {
                        sb.append('\n');
                    }
                } else if (event == XmlPullParser.TEXT && inText) {
                    sb.append(parser.getText());
                }
            }
            return sb.toString();
        } finally {
            zip.close();
        }
    }
}
