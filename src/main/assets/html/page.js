// Shared by the input pages: works through the "InputUserInfo" bridge of InputUserInfoActivity.
var bridge = window.InputUserInfo;
document.body.insertAdjacentHTML('beforeend',
    '<pre id="config"></pre><img id="ocrImg" style="max-width:100%"><pre id="ocrResult"></pre>' +
    '<p><button onclick="bridge.toOCR(0)">识别身份证 0</button> <button onclick="bridge.toOCR(1)">识别身份证 1</button></p>' +
    '<p><button onclick="bridge.RPVAuthn()">人脸认证</button> <button onclick="bridge.logout()">退出</button></p>');

function refresh() {
    document.getElementById('config').textContent = bridge.getConfig();
    document.getElementById('ocrResult').textContent = bridge.getOCRResult() || '';
    var img = bridge.getOCRImg();
    if (img) {
        document.getElementById('ocrImg').src = img;
    }
    if (bridge.getIsError()) {
        bridge.showError();
    }
}

refresh();
document.addEventListener('visibilitychange', function () {
    if (!document.hidden) {
        refresh();
    }
});
