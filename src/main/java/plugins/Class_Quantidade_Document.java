package plugins;

import variaveis.Class_Variaveis_Plugins;

/* documento de quantidade: como Class_Dinheiro_Document, com Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT decimais */
public class Class_Quantidade_Document extends Class_Dinheiro_Document {
    public Class_Quantidade_Document() {
        super(Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT);
    }
}
