package com.norvatra.star.dappbrowser.lib;

/**
 * The chain the browser's wallet is on. Only the chain id and the node addresses are used.
 */
public class NetworkInfo {
    public final String rpcServerUrl;
    public final int chainId;
    public final String backupNodeUrl;

    public NetworkInfo(String name, String symbol, String rpcServerUrl, String etherscanUrl, int chainId,
                       boolean isMainNetwork, String backupNodeUrl, String etherscanApiUrl) {
        this.rpcServerUrl = rpcServerUrl;
        this.chainId = chainId;
        this.backupNodeUrl = backupNodeUrl;
    }
}
