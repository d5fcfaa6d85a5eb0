<%@ include file="header.jspf" %>
<p class="reason">This account has expired.</p>
<a href="${pageContext.request.contextPath}/site/auth/login">Sign in</a>
</body>
</html>
