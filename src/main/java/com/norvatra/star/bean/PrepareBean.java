/*
 * Holds a server reply made of a numeric code and a data block for one coin: balance, gas, gas
 * price, USD price, symbol, decimal count and nonce.
 */
package com.norvatra.star.bean;

public class PrepareBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;
        private String gas;
        private String gas_price;
        private String usd_price;
        private String coin_symbol;
        /**
         * The only field of the block held as a number; each of the others is kept as a string.
         */
        private int coin_decimal;
        private String nonce;

        public String getBalance() {
            return balance;
        }

        public String getGas() {
            return gas;
        }

        public String getGas_price() {
            return gas_price;
        }

        public String getUsd_price() {
            return usd_price;
        }

        public String getCoin_symbol() {
            return coin_symbol;
        }

        public int getCoin_decimal() {
            return coin_decimal;
        }

        public String getNonce() {
            return nonce;
        }
    }
}
