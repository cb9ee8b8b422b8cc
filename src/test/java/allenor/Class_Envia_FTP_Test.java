/*
 * Tests sending ERP data as XML files by FTP, reading the results from the local folder named
 * FTP_PASTA in AlleNor.properties, which is emptied before each test. One test seeds the
 * catalogues and checks which rows reach each file and how text and numbers are written; one
 * checks the flex value typed on its screen; one checks that a refused login stores nothing. Calls
 * that block on a message run on another thread while this thread answers the dialog through
 * Class_Teste.Responder.
 */
package allenor;

import static allenor.Class_Teste.Firebird;
import static allenor.Class_Teste.Responder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_AlleNor;

class Class_Envia_FTP_Test {

    /**
     * Folder where the FTP server keeps the received files, read back by Arquivo.
     */
    private Path pasta;

    @BeforeEach
    void Preparar() throws Exception {
        Interface_AlleNor.Configurar();
        pasta = Class_Teste.Pasta_FTP();
        // Deletes the folder's files so each assertion sees only files sent by the current test.
        for (File arquivo : pasta.toFile().listFiles()) {
            arquivo.delete();
        }
    }

    private String Arquivo(String nome) throws Exception {
        return new String(Files.readAllBytes(pasta.resolve(nome)), StandardCharsets.UTF_8);
    }

    @Test
    void enviaOsCatalogosDoErp() throws Exception {
        Class_Teste.Limpar_Firebird();
        // Client 2 is inactive, product 11, payment 5 and account 3 carry an 'N' flag or a zero
        // value, condition 0 is 'Nenhuma', and account 2 falls due in 30 days; the assertions
        // below expect each file to hold only the other entry.
        Firebird("insert into CIDADES values (1, 'São Paulo', 'SP')",
                "insert into CLIENTES (CLIENTE_ID,CLIENTE_NOME,CLIENTE_DOCUMENTO,CLIENTE_CIDADE,CLIENTE_TELEFONE,CLIENTE_VENDEDOR,CLIENTE_CAD_APROVADO,CLIENTE_ATIVO) "
                        + "values (1, 'José & Filhos', '123.456.789-00', 1, '(11) 5555-1234', 7, 'S', 'S')",
                "insert into CLIENTES (CLIENTE_ID,CLIENTE_NOME,CLIENTE_CIDADE,CLIENTE_CAD_APROVADO,CLIENTE_ATIVO) values (2, 'Inativo', 1, 'S', 'N')",
                "insert into PRODUTOS_UNIDADES values (1, 'UN')",
                "insert into PRODUTOS values (10, 'Café 500g', 'Torrado', 'Pilão', 12, 1, 10.5, 6.25, 'S', 'S')",
                "insert into PRODUTOS values (11, 'Fora do mobile', '', '', 1, 1, 1, 1, 'S', 'N')",
                "insert into CONDICOES_PAGAMENTO values (0, 'Nenhuma', 1, 'S')",
                "insert into CONDICOES_PAGAMENTO values (3, '30 dias', 1, 'S')",
                "insert into FORMAS_PAGAMENTO values (2, 'Cartão', 'S')",
                "insert into FORMAS_PAGAMENTO values (5, 'Cheque', 'N')",
                "insert into CONFIGURA_MOBILE values ('S', 'N', 'S', 'N')",
                "insert into CONTAS_RECEBER values (1, 1, 'Duplicata nº 5', 100, 2.5, current_date - 1, '1/2')",
                "insert into CONTAS_RECEBER values (2, 1, 'A vencer', 100, 0, current_date + 30, '2/2')",
                "insert into CONTAS_RECEBER values (3, 1, 'Paga', 0, 0, current_date - 1, '1/1')");

        // Enviar_Dados waits on a dialog, so it runs on another thread; this thread answers with
        // OK, and get() waits for the send to finish and rethrows any failure.
        CompletableFuture<Void> envio = CompletableFuture.runAsync(Interface_AlleNor::Enviar_Dados);
        // The summary lists the seven files in the order they were sent.
        assertEquals("Dados enviados:\nProdutos\nClientes\nCidades\nCondições de Pagamento\nFormas de Pagamento\nConfigurações\nFinanceiro\n",
                Responder(JOptionPane.OK_OPTION));
        envio.get();

        // Accents are dropped (Café to Cafe, Pilão to Pilao), amounts get two decimals with a dot,
        // and only product 10 appears.
        assertTrue(Arquivo("Produtos.xml").contains("<Produtos><Produto><ID>10</ID><DESCRICAO>Cafe 500g</DESCRICAO><MARCA>Pilao</MARCA><MODELO>Torrado</MODELO>"
                + "<ESTOQUE>12.00</ESTOQUE><UNIDADE>UN</UNIDADE><VALOR>10.50</VALOR><VALOR_COMPRA>6.25</VALOR_COMPRA></Produto></Produtos>"));
        // The "&" is removed and its two spaces remain; the CPF keeps digits only.
        assertTrue(Arquivo("Clientes.xml").contains("<Clientes><Cliente><ID>1</ID><NOME>Jose  Filhos</NOME><CPF>12345678900</CPF>"));
        // The phone keeps digits only, and empty columns give empty tags.
        assertTrue(Arquivo("Clientes.xml").contains("<CIDADE>Sao Paulo</CIDADE><CEP></CEP><UF>SP</UF><FONE>1155551234</FONE><MAIL></MAIL><INF_ADD></INF_ADD>"
                + "<VENDEDOR_VINCULADO>7</VENDEDOR_VINCULADO></Cliente></Clientes>"));
        assertTrue(Arquivo("Cidades.xml").contains("<Cidades><Cidade><ID>1</ID><NOME>Sao Paulo</NOME><UF>SP</UF></Cidade></Cidades>"));
        // The description is written with its id, as "3. 30 dias".
        assertTrue(Arquivo("Cond_Pay.xml").contains("<Conds_Pay><Cond_Pay><DESCRICAO>3. 30 dias</DESCRICAO><PARCELAS>1</PARCELAS></Cond_Pay></Conds_Pay>"));
        assertTrue(Arquivo("Form_Pay.xml").contains("<Forms_Pay><Form_Pay><DESCRICAO>2. Cartao</DESCRICAO></Form_Pay></Forms_Pay>"));
        assertTrue(Arquivo("Config.xml").contains("<ALTERAR_VALOR>S</ALTERAR_VALOR><VINCULAR_CLIENTE>N</VINCULAR_CLIENTE>"
                + "<BAIXAR_ESTOQUE_PROPRIO>N</BAIXAR_ESTOQUE_PROPRIO><BAIXAR_ESTOQUE>S</BAIXAR_ESTOQUE>"));
        // "nº" becomes "n"; the due date is matched as dd.MM.yyyy by pattern because it depends on
        // current_date, and (?s) lets ".*" cross line breaks.
        assertTrue(Arquivo("Financeiro.xml").matches("(?s).*<Financeiro><Financeiro><ID>1</ID><CLIENTE_ID>1</CLIENTE_ID><PARCELA>1/2</PARCELA>"
                + "<MOTIVO>Duplicata n 5</MOTIVO><VALOR>100.00</VALOR><JUROS>2.50</JUROS><VENCIMENTO>\\d\\d\\.\\d\\d\\.\\d{4}</VENCIMENTO></Financeiro></Financeiro>.*"));
    }

    @Test
    void enviaOValorFlexDigitado() throws Exception {
        new Interface_Alterar_Flex();
        Interface_Alterar_Flex.txt_flex_id_vendedor.setText("7");
        // The typed digits "123456" show as "1.234,56" on screen and must reach the XML as
        // 1234.56.
        Interface_Alterar_Flex.txt_flex_val.setText("123456");
        assertEquals("1.234,56", Interface_Alterar_Flex.txt_flex_val.getText());
        assertTrue(Class_Gera_XML_Valor_Flex.GeraXML());
        assertTrue(Arquivo("Flex_Valor.xml").contains("<Flex_Valor><Flex_Valor><VENDEDOR>7</VENDEDOR><VALOR>1234.56</VALOR><DATA>"));
    }

    @Test
    void loginRecusadoNaoEnvia() throws Exception {
        // A wrong password must make the server refuse the login with reply 530.
        Class_Variaveis_AlleNor.FTP_PASS = "senha errada";
        // The file is written under target so there is a real file to send.
        File arquivo = new File("target/recusado.xml");
        Files.write(arquivo.toPath(), "<x/>".getBytes());
        // SendFTP waits on its failure message, so it runs on another thread while this thread
        // answers it.
        CompletableFuture<Boolean> envio = CompletableFuture.supplyAsync(() -> Class_Envia_FTP.SendFTP(arquivo));
        assertTrue(Responder(JOptionPane.OK_OPTION).startsWith("Falha ao enviar recusado.xml por FTP: 530"));
        assertFalse(envio.get());
        // A refused login leaves nothing stored and SendFTP returns false.
        assertFalse(Files.exists(pasta.resolve("recusado.xml")));
    }
}
