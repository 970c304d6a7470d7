/*
 * Runs the program with a Swing timer that records, prints and disposes each showing dialog every
 * 200 ms, so runs finish without a user.
 */
package aldavik;

import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the program's dialogs as a user would: prints each one's message, then closes it.
 */
public class DialogPrinter {

    static volatile Object shown;

    static void answerDialogs() {
        new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    // The cast expects a JOptionPane as the dialog's first content component; its
                    // message is kept for the in-process test.
                    shown = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    System.out.println(shown);
                    w.dispose();
                }
            }
        }).start();
    }

    public static void main(String[] args) throws InterruptedException {
        answerDialogs();
        AldaVik.main(args);
    }
}
