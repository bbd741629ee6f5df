package syrinex.components;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

/**
 * Shows one web page (no address bar, no navigation). setPage gives up after a few seconds, so it
 * can be called while the program starts without holding it up when there is no network.
 */
public class WebPagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Longest wait for a page, in milliseconds */
	private static final int TIMEOUT = 3000;

	private JEditorPane pagePane;

	public WebPagePanel() {
		initComponents();
	}

	/**
	 * Loads and shows the page.
	 * @return false if the page could not be loaded in time (the panel stays empty)
	 */
	public boolean setPage(String address) {
		try {
			final URL url = new URL(address);
			FutureTask<String> read = new FutureTask<String>(new Callable<String>() {
				public String call() throws Exception {
					return read(url);
				}
			});
			Thread thread = new Thread(read, "WebPagePanel " + address);
			thread.setDaemon(true);
			thread.start();
			String html = read.get(TIMEOUT, TimeUnit.MILLISECONDS);
			pagePane.setContentType("text/html");
			((HTMLDocument) pagePane.getDocument()).setBase(url);
			pagePane.setText(html);
			pagePane.setCaretPosition(0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String read(URL url) throws Exception {
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		String charset = "UTF-8";
		String type = connection.getContentType();
		if (type != null && type.toLowerCase().contains("charset=")) {
			String name = type.substring(type.toLowerCase().indexOf("charset=") + 8).replaceAll(";.*", "")
					.replace("\"", "").replace("'", "").trim();
			if (name.length() > 0)
				charset = name;
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), Charset.isSupported(charset) ? Charset.forName(charset)
					: Charset.forName("UTF-8"));
		} finally {
			in.close();
		}
	}

	private void initComponents() {
		pagePane = new JEditorPane();
		pagePane.setEditable(false);
		pagePane.setOpaque(false);
		setLayout(new BorderLayout());
		add(pagePane, BorderLayout.CENTER);
	}
}
