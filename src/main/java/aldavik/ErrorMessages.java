/*
 * Shows modal dialogs titled ClickControlDS, each with an icon loaded from the classpath under
 * /img.
 */
package aldavik;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ErrorMessages {
    
    AldaVik click;
    
    public void muestraDialogo( String texto, JFrame frame){
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/img/Ccontrol.png"),"mano click");  
        // The text is wrapped in an HTML h3 heading.
        JOptionPane.showMessageDialog(frame, "<html><body><h3>"+ texto+"</h3></body></html>",
                                      "ClickControlDS", JOptionPane.INFORMATION_MESSAGE, icon);
        // Ends the JVM with status 0 once the dialog closes, so callers never regain control.
        System.exit(0);
    }
    
    public void muestraDialogoError( String texto, JFrame frame){
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/img/cancel2.png"),"error");  
        // The custom icon replaces the default information icon.
        JOptionPane.showMessageDialog(frame, texto,
                                      "ClickControlDS", JOptionPane.INFORMATION_MESSAGE, icon);
        System.exit(0);
    }
    
    /**
     * Same dialog as muestraDialogoError, but it returns to the caller instead of exiting.
     */
    public void muestraDialogoError_no_exit( String texto, JFrame frame){
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/img/cancel2.png"),"error");  
        JOptionPane.showMessageDialog(frame, texto,
                                      "ClickControlDS", JOptionPane.INFORMATION_MESSAGE, icon);
    }
}
