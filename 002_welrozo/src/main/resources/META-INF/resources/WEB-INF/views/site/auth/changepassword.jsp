<%@ include file="header.jspf" %>
<p class="reason" data-reason="${changeReasonId}">${changeReasonMessage}</p>
<form id="changepassword" method="post" action="${pageContext.request.contextPath}/site/auth/changepassword" onsubmit="return changePassword(this)">
<input name="oldPassword" type="password" placeholder="Old password"/>
<input name="newPassword1" type="password" placeholder="New password"/>
<input name="newPassword2" type="password" placeholder="Confirm password"/>
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
<button type="submit">Change password</button>
</form>
<p id="result"></p>
<a href="${pageContext.request.contextPath}/site/auth/login">Sign in</a>
</body>
</html>
