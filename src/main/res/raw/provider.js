// The wallet that Web3View offers each page as window.ethereum. Web3View calls this function with
// the wallet's address, chain id and RPC URL at each page load. Signing, balance and verify
// requests go through the JavaScript interface web3Bridge to the app, which answers them through
// resolve, reject and resolveBalance; other calls go to the RPC URL.
(function (address, chainId, rpcUrl) {
    var bridge = window.web3Bridge;
    var pending = {};
    var balanceRequests = [];
    var nextId = 1;
    var chainHex = '0x' + chainId.toString(16);

    function rpc(method, params) {
        return fetch(rpcUrl, {
            method: 'POST',
            headers: {'Content-Type': 'application/json'},
            body: JSON.stringify({jsonrpc: '2.0', id: nextId++, method: method, params: params})
        }).then(function (response) {
            return response.json();
        }).then(function (json) {
            if (json.error) {
                throw json.error;
            }
            return json.result;
        });
    }

    // Hands a request to the app with a new id; the promise waits for the app's answer.
    function ask(send) {
        return new Promise(function (resolve, reject) {
            var id = nextId++;
            pending[id] = {resolve: resolve, reject: reject};
            send(id);
        });
    }

    window.ethereum = {
        chainId: chainHex,
        selectedAddress: address,
        request: function (args) {
            var params = args.params || [];
            var tx = params[0] || {};
            switch (args.method) {
                case 'eth_accounts':
                case 'eth_requestAccounts':
                    return Promise.resolve([address]);
                case 'eth_chainId':
                    return Promise.resolve(chainHex);
                case 'net_version':
                    return Promise.resolve(String(chainId));
                case 'personal_sign':
                    return ask(function (id) { bridge.signPersonalMessage(id, params[0]); });
                case 'eth_sign':
                    return ask(function (id) { bridge.signMessage(id, params[1]); });
                case 'eth_signTypedData':
                    return ask(function (id) { bridge.signTypedMessage(id, JSON.stringify(params[0])); });
                case 'eth_sendTransaction':
                    return ask(function (id) {
                        bridge.signTransaction(id, tx.to || '', tx.value || '', tx.gasPrice || '',
                            tx.gas || '', tx.nonce || '', tx.data || '');
                    });
                case 'eth_getBalance':
                    return rpc(args.method, params).then(function (balance) {
                        return new Promise(function (resolve) {
                            balanceRequests.push(resolve);
                            bridge.getBalance(balance);
                        });
                    });
                case 'verify':
                    return new Promise(function () { bridge.verify(params[0], params[1]); });
                default:
                    return rpc(args.method, params);
            }
        },
        resolve: function (id, result) {
            pending[id].resolve(result);
            delete pending[id];
        },
        reject: function (id) {
            pending[id].reject({code: 4001, message: 'User rejected the request.'});
            delete pending[id];
        },
        resolveBalance: function (balance) {
            balanceRequests.shift()(balance);
        }
    };
})
