// What the member, order and product pages share (with vzhb.css): the app's bridge VZHBJSBridge (the
// events are listed in VZHBWebViewCtrl), the page's query (VZHBWebView adds appId and server,
// data.info's tomcatUrl) and the server's actions.
function vzhb(event, params) {
  if (window.VZHBJSBridge) VZHBJSBridge.postMessage(JSON.stringify({event: event, params: params || {}, callback: event}));
}
function param(name) {
  var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
  return m ? decodeURIComponent(m[1]) : '';
}
// Posts the fields to <server>/wc_mg/<action>.action as the app does; done gets the reply (null when it fails).
function post(action, fields, done) {
  var x = new XMLHttpRequest(), body = [];
  for (var k in fields) body.push(encodeURIComponent(k) + '=' + encodeURIComponent(fields[k]));
  x.open('POST', param('server') + '/wc_mg/' + action + '.action');
  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  x.onload = function () { done(x.status === 200 ? JSON.parse(x.responseText) : null); };
  x.onerror = function () { done(null); };
  x.send(body.join('&'));
}
// Adds a row to #list, one line a [class, text] pair, and returns it.
function row(lines) {
  var item = document.createElement('div');
  item.className = 'item';
  lines.forEach(function (l) {
    var line = document.createElement('div');
    line.className = l[0];
    line.textContent = l[1];
    item.appendChild(line);
  });
  return document.getElementById('list').appendChild(item);
}
// Empties #list, leaving the text when one is given (returns its row).
function clear(text) {
  document.getElementById('list').innerHTML = '';
  return text ? row([['empty', text]]) : null;
}
var ORDER_STATUS = {'1': '待发货', '2': '交易中', '3': '已发货，物流中', '4': '已签收', '5': '已退货'};
// Calls load(user) each time the app gives the page the member (VZHBUserInfo when the page is ready,
// VZHBGetUserInfo when it appears again); a guest gets a row that asks the app to log in.
function forMember(load) {
  window.member = function (user) {
    if (user.isLogin === '1') load(user);
    else clear('请先登录').onclick = function () { vzhb('VZHBLogin'); };
  };
}
// The member's entries of the action, each drawn by draw(entry), or the text none.
function memberList(action, none, draw) {
  forMember(function (user) {
    post(action, {memberId: user.memberId}, function (rows) {
      clear(!rows ? '加载失败' : rows.length ? '' : none);
      (rows || []).forEach(draw);
    });
  });
}
// The app's answers and events (VZHBWebViewCtrl.pastParamToJs).
function VZHBNativeCallback(json) {
  var m = typeof json === 'string' ? JSON.parse(json) : json;
  if ((m.event === 'VZHBUserInfo' || m.event === 'VZHBGetUserInfo') && window.member) member(m.result);
  else if (m.event === 'VZHBDidAppear') vzhb('VZHBGetUserInfo');
}
