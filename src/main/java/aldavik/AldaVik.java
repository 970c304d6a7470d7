/*
 * Unmounts SMB shares through gvfs and reports the result in a localized dialog. main reads the
 * language from the user's ClickControl properties file, checks that gvfs-mount is on the PATH,
 * runs the unmount, and picks the message by the exit code. Every outcome ends in an ErrorMessages
 * dialog that exits the JVM when closed.
 */
package aldavik;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public final class AldaVik {    
    
    public static void main(String[] args) throws InterruptedException {
        try {
            AldaVik umount = new AldaVik();
            ErrorMessages error  = new ErrorMessages();
            JFrame frame = new JFrame();
            // If the config file is missing or unreadable, get_config_values shows a dialog and
            // exits before returning.
            String idioma = umount.get_config_values("idioma");
            if(!umount.exists_gvfs()){
                String txt = umount.get_language_text(idioma,"error_unidades");
                error.muestraDialogoError(txt,frame);
            }else{
                int exitValue = umount.umount_folders();
                // Exit code 0 from the shell means success; any other code, such as 1, shows the
                // gvfs error text.
                if(exitValue == 0){
                    String txt = umount.get_language_text(idioma,"success_unidades");
                    error.muestraDialogo(txt, frame);
                }else{
                    String txt = umount.get_language_text(idioma,"error_gvfs");
                    error.muestraDialogoError(txt, frame);
                }
            }
        } catch (IOException ex) {
            // Reached when starting a shell process fails, and the program then ends without a
            // dialog.
            Logger.getLogger(AldaVik.class.getName()).log(Level.SEVERE, null, ex);
        }       
    }
    
    // Unmounts every mounted SMB share through gvfs and returns the command's exit code
    private int umount_folders() throws IOException, InterruptedException{
        String[] command_umount_gvfs_unidad = {"sh","-c","gvfs-mount -s smb"};
        Runtime runtime = Runtime.getRuntime();
        Process p1 = runtime.exec(command_umount_gvfs_unidad);
        // Blocks until the shell finishes, so exitValue returns a code instead of throwing.
        p1.waitFor();
        return p1.exitValue();
    }
    
    private boolean exists_gvfs() throws IOException, InterruptedException{
        String[] command_which = {"sh","-c","which gvfs-mount"};
        Runtime runtime = Runtime.getRuntime();
        Process p = runtime.exec(command_which);
        p.waitFor();
        int error_check = p.exitValue();
        // which exits with 0 only when it finds gvfs-mount on the PATH.
        if (error_check == 0){
            return true;
        }else{
            return false;
        }
    }
    
    public String get_config_values(String s){
        String usuario_sistema = System.getProperty("user.name");
        Properties props = new Properties();
        // The path is built from the login name, so it assumes the home directory is under /home.
        String filepath = "/home/" + usuario_sistema + "/.ClickControl/text/var.properties";
        File f = new File(filepath);
        // A missing file ends the program here, because the dialog method calls System.exit.
        if(!f.exists()){
            ErrorMessages error  = new ErrorMessages();
            JFrame frame = new JFrame();
            error.muestraDialogoError("No se ha encontrado ninguna instalación de ClickControl.\nLa aplicación no desmontará unidades",frame);
        }
        try (FileInputStream in = new FileInputStream(filepath)) {
            props.load(in);
        }catch (IOException ex) {
            ErrorMessages error  = new ErrorMessages();
            JFrame frame = new JFrame();
            error.muestraDialogoError("No se ha podido leer la configuración de ClickControl.\nLa aplicación no desmontará unidades",frame);
        }
        // Returns null when the key is not in the file.
        String plain_text = props.getProperty(s);
        return plain_text;
    }
    
    public String get_language_text(String idioma, String s){
        Properties props = new Properties();
        URL url;
        // Any value other than exactly Castellano, null included, selects the Valencian texts.
        if ("Castellano".equals(idioma)){
            url = ClassLoader.getSystemResource("text/spanish_texts.properties");
        } else{
            url = ClassLoader.getSystemResource("text/valenciano_texts.properties");
        }
        try (InputStream in = url.openStream()) {
            props.load(in);
        } catch (IOException ex) {
            Logger.getLogger(AldaVik.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The key must exist in the chosen file, since its value is read through toString.
        String plain_text = props.get(s).toString();
        return plain_text;
    }
}
