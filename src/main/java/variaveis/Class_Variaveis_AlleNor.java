/*
 * Holds the program's shared settings as public static mutable fields with no methods, so any
 * class can read or overwrite them directly, and readers see the last value written; nothing
 * synchronizes them.
 */
package variaveis;

import javax.swing.JButton;

/*classe feita somente para acesso as variaveis publicas */
public class Class_Variaveis_AlleNor {
     public static String Mysql_user = null;
    public static String Mysql_password = null;
    public static String Mysql_driver = null;
    public static String Mysql_url = "jdbc:mysql://db.example/pedidos_android";
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";
    public static Integer PEDIDO_LOCAL_ESTOQUE = 0;
    public static String MAIL_SERVER = null;
    /**
     * Boxed Integer fields that start null, like this port, throw NullPointerException if unboxed
     * to int before being assigned.
     */
    public static Integer MAIL_PORT = null;
    public static String MAIL_USER = null;
    public static String MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;
    public static String FTP_SERVER = null;
    public static Integer FTP_PORT = null;
    public static String FTP_USER = null;
    public static String FTP_PASS = null;
    public static String FB_HOST = null;
    public static String FB_LOCAL = null;
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";
    
    public static Integer PEDIDO_MOBILE_ID = null;
    
    /**
     * A static Swing button reference, null until assigned; Swing components should be touched
     * only on the event dispatch thread.
     */
    public static javax.swing.JButton btn_faturar_pedido_mobile = null;
   
    
} // end. var.
