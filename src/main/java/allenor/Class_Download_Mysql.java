/*
 * Copies pending mobile orders from a MySQL table into the ERP database, which is reached through
 * Class_Conexao, and then marks them Confirmado on the MySQL side. Download runs in two phases on
 * two connections with auto-commit off. The first phase inserts one ERP header row and one payment
 * row per pending order and seller pair. The second phase walks the ERP's pending headers, copies
 * their product lines from MySQL, and flips the MySQL status. Thread runs Download off the
 * caller's thread. All working values sit in static fields that ClearList resets, so only one run
 * at a time should use them.
 */
package allenor;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_AlleNor;

public class Class_Download_Mysql {
    
    /**
     * Distinct pending order codes gathered by verifica_Quantidade_Pendente; calls only append to
     * it, and only ClearList empties it.
     */
    private final static List<Integer> PEDIDO_PENDENTES = new ArrayList<>();
    /**
     * Header values of the order currently being copied; each row of the first query overwrites
     * them, and the second phase reuses the code and seller fields.
     */
    private static Integer PEDIDO_CODIGO = null;               // Pedidos
    private static Integer PEDIDO_VENDEDOR = null;             // Pedidos
    private static Timestamp PEDIDO_DATA = null;               // Pedidos
    private static Integer PEDIDO_CLIENTE = null;              // Pedidos
    private static String PEDIDO_COND_PAG = null;              // Pedidos
    private static String PEDIDO_PARCELAMENTO = null;          // Pedidos
    private static String PEDIDO_OBSERVACOES = null;           // Pedidos
    /**
     * Payment-method code taken from the integer part of the MySQL text column before it goes into
     * ALLENOR_FORMAS_PAG.
     */
    private static Integer FORMA_PAGAMENTO = null;
    
    /**
     * ERP key of the header whose products are being inserted; it is set only in the second phase,
     * so the error dialog shows null when the first phase fails.
     */
    private static Integer PEDIDO_ID = null;                   // Produtos/Pedidos
    private static Integer PRODUTO_ID = null;                  // Produtos
    private static String PRODUTO_INF_ADD = null;              // Produtos
    private static Double PRODUTO_QNT = null;                  // Produtos
    private static Double PRODUTO_VALOR = null;                // Produtos
    private static Double PRODUTO_SUBTOTAL = null;             // Produtos
    private static Double PRODUTO_DESCONTO = null;             // Produtos
    
    /**
     * Called at the start of Download so that values from an earlier run cannot leak into a new
     * one.
     */
    private static void ClearList() {
        PEDIDO_PENDENTES.clear();
        PEDIDO_CODIGO = null;
        PEDIDO_VENDEDOR = null;
        PEDIDO_DATA = null;
        PEDIDO_CLIENTE = null;
        PEDIDO_COND_PAG = null;
        PEDIDO_PARCELAMENTO = null;
        PEDIDO_OBSERVACOES = null;
        FORMA_PAGAMENTO = null;

        PEDIDO_ID = null;
        PRODUTO_ID = null;
        PRODUTO_INF_ADD = null;
        PRODUTO_QNT = null;
        PRODUTO_VALOR = null;
        PRODUTO_SUBTOTAL = null;
        PRODUTO_DESCONTO = null;
        
    }
    
    /**
     * Starts Download on a new thread and returns at once. Exceptions outside Download's catch
     * list, such as StringIndexOutOfBoundsException or NullPointerException, end up here, are
     * printed, and are shown in a dialog.
     */
    protected static void Thread() {
        Thread t1 = new Thread() {
            @Override
            public void run() {
                try {
                    Download();
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        };
        t1.start();
    }
    
    /**
     * Counts the distinct pending order codes for the configured CNPJ, stores each one in
     * PEDIDO_PENDENTES, and reports the count in a dialog. If no row matches, the loop never runs
     * and the dialog reports 0.
     */
    private static void verifica_Quantidade_Pendente() throws ClassNotFoundException, SQLException {
        int qnt = 0;
        Class.forName(Class_Variaveis_AlleNor.Mysql_driver);
        try (final Connection conn = DriverManager.getConnection(Class_Variaveis_AlleNor.Mysql_url, Class_Variaveis_AlleNor.Mysql_user, Class_Variaveis_AlleNor.Mysql_password); ) {
            String sql = "select distinct(codigo_pedido) from ALLENOR where cnpj='" + Class_Variaveis_AlleNor.CNPJ_SYS + "' and status='Pendente'";
            try (final PreparedStatement Pstmt = conn.prepareStatement(sql); ) {
                ResultSet rs = Pstmt.executeQuery();
                while (rs.next()) {
                    PEDIDO_PENDENTES.add(rs.getInt(1));
                    // After the loop this equals the list size, which also includes codes left
                    // over from any earlier call that was not followed by ClearList.
                    qnt = PEDIDO_PENDENTES.size();
                }
                IbrOptionpane.Show(null, "Há " + qnt + " pedidos pendentes");
            }
        }
    }
    
    /**
     * Returns true on success and false when a listed exception is caught. Nothing is committed
     * until both phases finish, so a caught failure leaves both connections closed without a
     * commit.
     */
    private static boolean Download() {
        boolean info = true;
        try {
            ClearList();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Class.forName(Class_Variaveis_AlleNor.Mysql_driver);
            // conn is the MySQL source and connG is the ERP target. Both are closed when this
            // block exits.
            try (final Connection conn = DriverManager.getConnection(Class_Variaveis_AlleNor.Mysql_url, Class_Variaveis_AlleNor.Mysql_user, Class_Variaveis_AlleNor.Mysql_password); final Connection connG = Class_Conexao.GetConnection(); ) {
                // um pedido só fica no ERP e Confirmado no MySQL quando o download inteiro termina
                conn.setAutoCommit(false);
                connG.setAutoCommit(false);
            
                Interface_AlleNor.btn_baixar_pedidos.setText("Baixando Dados Gerais...");
                // Grouping by code and seller yields one row per order and seller pair, even
                // though the source table holds one row per product line. The header columns come
                // from the grouped rows. The cursor is held over commits.
                try (final PreparedStatement Pstmt = conn.prepareStatement("select distinct(codigo_pedido), vendedor, data_pedido, hora_pedido, codigo_cliente, cond_pagamento, parcelamento, observacoes, forma_pagamento from ALLENOR where cnpj='" + Class_Variaveis_AlleNor.CNPJ_SYS + "' and status='Pendente' group by codigo_pedido,vendedor order by codigo_pedido,vendedor", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ) {

                    try (ResultSet rs = Pstmt.executeQuery();) {
                        while (rs.next()) {
                            PEDIDO_CODIGO = rs.getInt(1); 
                            PEDIDO_VENDEDOR = rs.getInt(2);
                            // The date column and the time column are joined with a space and
                            // parsed with the yyyy-MM-dd HH:mm:ss pattern. A text that does not
                            // match throws ParseException, which aborts the whole run.
                            PEDIDO_DATA = new java.sql.Timestamp(df.parse(rs.getString(3) + " " + rs.getString(4)).getTime());
                            PEDIDO_CLIENTE = rs.getInt(5);
                            PEDIDO_COND_PAG = rs.getString(6);
                            PEDIDO_PARCELAMENTO = rs.getString(7);
                            PEDIDO_OBSERVACOES = rs.getString(8);
                            // Keeps the text before the first dot, so "3.0" becomes 3. A value
                            // with no dot makes indexOf return -1, and substring then throws
                            // StringIndexOutOfBoundsException.
                            FORMA_PAGAMENTO = Integer.parseInt(rs.getString(9).substring(0, rs.getString(9).indexOf(".")));
                            
                            // Reads every product line of this order and seller pair on the same
                            // MySQL connection while the outer result set is still open.
                            try (final PreparedStatement Pstm = conn.prepareStatement("select codigo_produto,inf_add,quantidade_produto,valor_produto,subtotal_produto,desconto_produto from ALLENOR where cnpj='" + Class_Variaveis_AlleNor.CNPJ_SYS + "' and status='Pendente' and codigo_pedido='" + rs.getInt(1) + "' and vendedor='" + rs.getInt(2) + "' order by id"); ) {
                                try (ResultSet res = Pstm.executeQuery();) {
                                    Double total_ped = 0.00;
                                    while (res.next()) {
                                        // The order total is the sum of the line subtotals. For
                                        // example, lines of 10.5 and 4.5 give 15.0, which is then
                                        // stored as the payment value.
                                        total_ped = total_ped + res.getDouble(5); 
                                    }
                                    
                                    {
                                        
                                        // ------------- INJETANDO DADOS DE PEDIDOS MOBILE --------------- //   

                                        Interface_AlleNor.btn_baixar_pedidos.setText("Inserindo Dados Gerais...");

                                        // Stays 0 unless the insert returns a generated key; the
                                        // check below depends on that.
                                        Integer id = 0;
                                        
                                        try (
                                            final PreparedStatement PstmtG = connG.prepareStatement("insert into ALLENOR (PEDIDO_MOBILE_CODIGO,"
                                                    + "PEDIDO_MOBILE_VENDEDOR,"
                                                    + "PEDIDO_MOBILE_DATA,"
                                                    + "PEDIDO_MOBILE_CLIENTE,"
                                                    + "PEDIDO_MOBILE_COND_PAG,"
                                                    + "PEDIDO_MOBILE_PARCELAMENTO,"
                                                    + "PEDIDO_MOBILE_OBS) values(?,?,?,?,?,?,?) returning PEDIDO_MOBILE_ID");
                                        ) {
                                            
                                            PstmtG.setInt(1, PEDIDO_CODIGO);
                                            PstmtG.setInt(2, PEDIDO_VENDEDOR);
                                            // Formatting and then re-parsing with the
                                            // seconds-precision pattern drops any fractional
                                            // seconds from the timestamp.
                                            PstmtG.setTimestamp(3, new java.sql.Timestamp(df.parse(df.format(PEDIDO_DATA)).getTime()));
                                            PstmtG.setInt(4, PEDIDO_CLIENTE);
                                            PstmtG.setString(5, PEDIDO_COND_PAG);
                                            PstmtG.setString(6, PEDIDO_PARCELAMENTO);
                                            PstmtG.setString(7, PEDIDO_OBSERVACOES);
                                            // Because of the RETURNING clause the insert is run
                                            // with executeQuery, and it returns the new
                                            // PEDIDO_MOBILE_ID.
                                            ResultSet rsG = PstmtG.executeQuery();
                                            if (rsG.next()) {
                                                id = rsG.getInt(1);
                                            }

                                        }
                                        
                                        // The payment row is written only when a positive header
                                        // key came back. Otherwise the order gets a header but no
                                        // payment row.
                                        if (id > 0) {
                                            try (
                                                final PreparedStatement PstmtG1 = connG.prepareStatement("insert into ALLENOR_FORMAS_PAG ("
                                                    + "PEDIDO_MOBILE_ID,"
                                                    + "PEDIDO_MOBILE_FORMA_PAG,"
                                                    + "PEDIDO_MOBILE_F_PAG_VALOR) values (?,?,?)");
                                            ) {
                                                PstmtG1.setInt(1, id);
                                                PstmtG1.setInt(2, FORMA_PAGAMENTO);
                                                PstmtG1.setDouble(3, total_ped);
                                                PstmtG1.execute();
                                            }
                                        }

                                    }
                                    
                                }
                            }
                        }
                    }
                } 
                   
                 // SYS 
               Interface_AlleNor.btn_baixar_pedidos.setText("Baixando Dados dos Produtos...");
               // connS is the same object as connG, so closing this resource closes the ERP
               // connection before the outer block ends.
               try (
                   final Connection connS = connG;
                   final PreparedStatement Pstmt1 = connS.prepareStatement("select distinct(PEDIDO_MOBILE_CODIGO), PEDIDO_MOBILE_VENDEDOR, ALLENOR.PEDIDO_MOBILE_ID from ALLENOR left join ALLENOR_PRODUTOS on ALLENOR.PEDIDO_MOBILE_ID = ALLENOR_PRODUTOS.PEDIDO_MOBILE_ID where PEDIDO_MOBILE_STATUS='Pendente' order by    PEDIDO_MOBILE_DATA desc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
               ) {
                   try (ResultSet rs = Pstmt1.executeQuery();) {
                       while (rs.next()) {
                           PEDIDO_CODIGO = rs.getInt(1); 
                           PEDIDO_VENDEDOR = rs.getInt(2);
                           PEDIDO_ID = rs.getInt(3);
                           System.out.println("PEDIDO_CODIGO " + PEDIDO_CODIGO);
                           // Product lines are read again from MySQL using the code and seller
                           // stored in the ERP header, so they attach to PEDIDO_ID.
                           try (final PreparedStatement Pstm = conn.prepareStatement("select codigo_produto,inf_add,quantidade_produto,valor_produto,subtotal_produto,desconto_produto from ALLENOR where cnpj='" + Class_Variaveis_AlleNor.CNPJ_SYS + "' and status='Pendente' and codigo_pedido='" + PEDIDO_CODIGO + "' and vendedor='" + PEDIDO_VENDEDOR + "' order by id"); ) {
                               try (ResultSet res = Pstm.executeQuery();) {
                                   while (res.next()) {
                                       System.out.println("PRODUTO_ID " + res.getInt(1));
                                       PRODUTO_ID = res.getInt(1);
                                       PRODUTO_INF_ADD = res.getString(2);
                                       PRODUTO_QNT = res.getDouble(3);
                                       PRODUTO_VALOR = res.getDouble(4);
                                       PRODUTO_SUBTOTAL = res.getDouble(5);
                                       PRODUTO_DESCONTO = res.getDouble(6);
                                       
                                       String sql = "insert into ALLENOR_PRODUTOS ("
                                             + "PEDIDO_MOBILE_ID,"
                                             + "PEDIDO_MOBILE_PRODUTO,"
                                             + "PEDIDO_MOBILE_PROD_QNT,"
                                             + "PEDIDO_MOBILE_PROD_VAL,"
                                             + "PEDIDO_MOBILE_PROD_SUBTOTAL,"
                                             + "PEDIDO_MOBILE_PROD_DESC,"
                                             + "PEDIDO_MOBILE_INF_ADD) "
                                             + "values(?,?,?,?,?,?,?)";
                                       
                                       Interface_AlleNor.btn_baixar_pedidos.setText("Inserindo Dados dos Produtos...");
                                       
                                       
                                       // Runs one insert per product line and links it to the ERP
                                       // header through PEDIDO_ID.
                                       try (
                                           final PreparedStatement PstmtP = connS.prepareStatement(sql);
                                       ) {
                                           PstmtP.setInt(1, PEDIDO_ID);
                                           PstmtP.setInt(2, PRODUTO_ID);
                                           PstmtP.setDouble(3, PRODUTO_QNT);
                                           PstmtP.setDouble(4, PRODUTO_VALOR);
                                           PstmtP.setDouble(5, PRODUTO_SUBTOTAL);
                                           PstmtP.setDouble(6, PRODUTO_DESCONTO);
                                           PstmtP.setString(7, PRODUTO_INF_ADD);
                                           PstmtP.execute();
                                       } 
                                   }
                                   
                                   System.out.println("finesh");
                                   
                                   // After all lines of the order are inserted, every MySQL row
                                   // with this CNPJ, code and seller is set to Confirmado. Those
                                   // rows are then left out of later pending queries once the
                                   // transaction commits.
                                   try (
                                       
                                       final PreparedStatement Pstmt_ = conn.prepareStatement("update ALLENOR set status=? where cnpj='" + Class_Variaveis_AlleNor.CNPJ_SYS + "' and codigo_pedido='" + PEDIDO_CODIGO+ "' and vendedor='" + PEDIDO_VENDEDOR + "'");
                                   ) {
                                       Pstmt_.setString(1, "Confirmado");
                                       Pstmt_.executeUpdate(); 
                                   }
                    
                               }
                           }
                       }
                       // The ERP commit runs first and the MySQL commit second. A failure between
                       // the two leaves the ERP rows saved while the MySQL rows stay Pendente.
                       connS.commit();
                       conn.commit();
                       // Puts the download button back in its idle state and refreshes the view.
                       Interface_AlleNor.btn_baixar_pedidos.setEnabled(true);
                       Interface_AlleNor.btn_baixar_pedidos.setText("Baixar Pedidos");
                       Interface_AlleNor.AlleNor("");
                   }
               }
            } 
            // Runs only on success, after both connections have closed, and refreshes the view a
            // second time.
            Interface_AlleNor.AlleNor("");
         } catch (ClassNotFoundException | NumberFormatException | SQLException | ParseException e) {
            e.printStackTrace();
            info = false;
            // The button is restored on any caught failure, so the user can start the download
            // again.
            Interface_AlleNor.btn_baixar_pedidos.setEnabled(true);
            Interface_AlleNor.btn_baixar_pedidos.setText("Baixar Pedidos");
            JOptionPane.showMessageDialog(null, "Pedido " + PEDIDO_ID + " " + e.toString()); 
        }
        return info;
    }
        
}
