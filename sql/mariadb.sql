-- Banco do aplicativo de vendas mobile (MariaDB): pedidos que esperam o download do AlleNor
create database if not exists pedidos_android;
create table if not exists pedidos_android.ALLENOR (
    id integer auto_increment primary key,
    cnpj varchar(20),
    status varchar(20) default 'Pendente',
    codigo_pedido integer,
    vendedor integer,
    data_pedido date,
    hora_pedido time,
    codigo_cliente integer,
    cond_pagamento varchar(100),
    parcelamento varchar(100),
    observacoes varchar(1000),
    forma_pagamento varchar(100),
    codigo_produto integer,
    inf_add varchar(500),
    quantidade_produto double,
    valor_produto double,
    subtotal_produto double,
    desconto_produto double);
