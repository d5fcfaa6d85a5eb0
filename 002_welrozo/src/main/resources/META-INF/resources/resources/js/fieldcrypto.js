// Field encryption of the pages, undone on the server by DataDecryptor.decryptContains:
// AES-CBC, zero IV, key = first 16 bytes of SHA-256(secret), Base64, then URL-encoded.
function encryptField(text, secret) {
	var encoder = new TextEncoder();
	return crypto.subtle.digest('SHA-256', encoder.encode(secret)).then(function (hash) {
		return crypto.subtle.importKey('raw', hash.slice(0, 16), 'AES-CBC', false, ['encrypt']);
	}).then(function (key) {
		return crypto.subtle.encrypt({ name: 'AES-CBC', iv: new Uint8Array(16) }, key, encoder.encode(text));
	}).then(function (cipherText) {
		return encodeURIComponent(btoa(String.fromCharCode.apply(null, new Uint8Array(cipherText))));
	});
}

function signIn(form) {
	Promise.all([encryptField(form.username.value, 'CHANGE_ME_LOGIN_FORM_SECRET'),
		encryptField(form.password.value, 'CHANGE_ME_LOGIN_FORM_SECRET'),
		encryptField(form.j_captcha.value, 'CHANGE_ME_SECRET')]).then(function (values) {
		form.username.value = values[0];
		form.password.value = values[1];
		form.j_captcha.value = values[2];
		form.submit();
	});
	return false;
}

function changePassword(form) {
	var secret = 'REPLACE_WITH_SECRET_KEY';
	Promise.all([encryptField(form.oldPassword.value, secret), encryptField(form.newPassword1.value, secret),
		encryptField(form.newPassword2.value, secret)]).then(function (values) {
		return fetch(form.action, {
			method: 'POST',
			credentials: 'same-origin',
			headers: { 'Content-Type': 'application/json', 'X-XSRF-TOKEN': form._csrf.value },
			body: JSON.stringify({ oldPassword: form.oldPassword.value === '' ? '' : values[0],
				newPassword1: values[1], newPassword2: values[2] })
		});
	}).then(function (response) {
		return response.json();
	}).then(function (result) {
		document.getElementById('result').textContent = result.message;
	});
	return false;
}
