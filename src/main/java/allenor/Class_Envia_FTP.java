/*
 * Uploads one local file, under its own name, to the FTP server set in Class_Variaveis_AlleNor,
 * and returns true only if it was stored. Any failure is shown in a Swing dialog instead of being
 * thrown.
 */
package allenor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import variaveis.Class_Variaveis_AlleNor;

public class Class_Envia_FTP {
    public static boolean SendFTP(File arquivo) {
        boolean info = false;
        FTPClient ftp = new FTPClient();
        try (InputStream entrada = new FileInputStream(arquivo)) {
            ftp.connect(Class_Variaveis_AlleNor.FTP_SERVER, Class_Variaveis_AlleNor.FTP_PORT);
            if (ftp.login(Class_Variaveis_AlleNor.FTP_USER, Class_Variaveis_AlleNor.FTP_PASS)) {
                // Binary type sends the bytes unchanged, whereas FTP's default ASCII type may
                // rewrite line endings.
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                ftp.enterLocalPassiveMode();
                info = ftp.storeFile(arquivo.getName(), entrada);
                ftp.logout();
            }
            // info is still false here both when login is refused and when storeFile fails, and
            // the server's last reply text goes into the message.
            if (!info) {
                JOptionPane.showMessageDialog(null, "Falha ao enviar " + arquivo.getName() + " por FTP: " + ftp.getReplyString());
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        } finally {
            try {
                ftp.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
}
