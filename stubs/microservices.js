'use strict';
/*
 * Stand-in for the six remote microservices of the web tier: authorizationServer, credentialsIdp,
 * userService, systemSettingsService, menuService and fileService. The README's start command and
 * the tests run it beside the program. Plain Node.js (no npm packages), all data in memory, lost on exit.
 * The calls answer the Feign clients of the nc.core.* packages; the sign-in services (authorizationServer,
 * credentialsIdp) are plain stand-ins with a small seed of users and logins made at start
 * (admin/admin, user/user, blocked/blocked) and JWTs signed with a random per-run secret.
 *
 * Run: node stubs/microservices.js   (env TOKEN_VALIDITY_SECONDS, default 3600)
 * Logs "<serviceId> <METHOD> <path>" per request and "microservices ready" once all six listen.
 */
const http = require('node:http');
const crypto = require('node:crypto');

const PORTS = { authorizationServer: 9101, credentialsIdp: 9102, userService: 9103,
    systemSettingsService: 9104, menuService: 9105, fileService: 9106 };
const VALIDITY = parseInt(process.env.TOKEN_VALIDITY_SECONDS, 10) || 3600;
const CLIENT_ID = 'web', CLIENT_SECRET = 'web-secret';
const SECRET = crypto.randomBytes(32);
const newUuid = () => crypto.randomUUID();
const sha256 = (s) => crypto.createHash('sha256').update(String(s), 'utf8').digest('hex');
const flag = (v) => v === true || v === 'true';
const nn = (v) => (v === undefined ? null : v);

// ---------- failures, raw answers, paging ----------
class Failure extends Error {
    constructor(code, message, status = 500) { super(message); this.code = code; this.status = status; }
}
const fail = (code, message, status) => { throw new Failure(code, message, status); };
const notFound = (what) => fail('GEN_ResourceNotFound', `${what} not found`);
class Raw { constructor(status, body, headers = {}) { Object.assign(this, { status, body, headers }); } }
const oauthError = (status, error, description) => new Raw(status, { error, error_description: description });

function cmp(a, b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
    if (typeof a === 'number' && typeof b === 'number') return a - b;
    return String(a) < String(b) ? -1 : String(a) > String(b) ? 1 : 0;
}
/** Orders by f.orderBy (else defKey), asc/desc, then pages (page from 1); totalCount before paging. */
function paged(list, f, defKey) {
    f = f || {};
    const key = f.orderBy || defKey, dir = /^desc$/i.test(f.orderDirection || '') ? -1 : 1;
    const sorted = key ? [...list].sort((a, b) => cmp(a[key], b[key]) * dir) : [...list];
    const page = f.page, size = f.pageSize;
    const start = (Math.max(1, page) - 1) * size;
    return { list: page != null && size != null ? sorted.slice(start, start + size) : sorted, totalCount: list.length };
}
const arr = (body) => (Array.isArray(body) ? body : fail('GEN_UnknownFailure', 'A JSON array is expected'));
const nextId = (list) => list.reduce((m, x) => Math.max(m, x.id || 0), 0) + 1;
/** Replaces the record with the same key (or the first `same` match, keeping its key), else adds it. */
function upsert(list, rec, key, same, gen) {
    let i = rec[key] != null ? list.findIndex((x) => x[key] === rec[key]) : -1;
    if (i < 0 && same) i = list.findIndex(same);
    if (i >= 0) { rec[key] = list[i][key]; list[i] = rec; } else { if (rec[key] == null) rec[key] = gen(); list.push(rec); }
    return rec;
}

// ---------- data ----------
const db = {
    users: [], logins: [], roles: [], roleActors: [], userGroups: [],
    jwts: new Map(), refreshTokens: new Map(), codes: new Map(),
    restModules: [], systemMessages: [], systemSettings: [],
    sites: [], modules: [], menus: new Map(), folders: [], resourceTypes: [],
    permissions: { menuService: [], fileService: [], systemSettingsService: [] },
};
for (const [username, status, groups] of [['admin', 'ACTIVE', ['ADMINISTRATORS']], ['user', 'ACTIVE', []], ['blocked', 'BLOCKED', []]]) {
    const user = { uuid: newUuid(), username, fullName: username[0].toUpperCase() + username.slice(1),
        resourceStatusEnum: status, lastLoginDate: null, groupNames: groups };
    db.users.push(user);
    db.logins.push({ uuid: newUuid(), username, password: username, userUuid: user.uuid });
}
const userDetails = (u) => ({ uuid: u.uuid, username: u.username, fullName: u.fullName, resourceStatusEnum: u.resourceStatusEnum });
const userByUuid = (uuid) => db.users.find((u) => u.uuid === uuid);
const loginOf = (username, password) => db.logins.find((l) => l.username === username && l.password === password && username != null);

// ---------- JWTs and tokens ----------
const b64u = (s) => Buffer.from(s).toString('base64url');
const hmac = (data) => crypto.createHmac('sha256', SECRET).update(data).digest('base64url');

function issueTokens(user, refreshToken) {
    const now = Math.floor(Date.now() / 1000), jti = newUuid();
    for (const [k, v] of db.jwts) if (v.exp <= now) db.jwts.delete(k);
    const refresh = refreshToken || crypto.randomBytes(32).toString('base64url');
    const refreshHash = sha256(refresh);
    db.refreshTokens.set(refreshHash, { userUuid: user.uuid });
    const claims = { jti, sub: user.uuid, username: user.username, iat: now, exp: now + VALIDITY };
    const head = b64u(JSON.stringify({ alg: 'HS256', typ: 'JWT' })) + '.' + b64u(JSON.stringify(claims));
    db.jwts.set(jti, { exp: claims.exp, refreshHash });
    return { access: head + '.' + hmac(head), refresh, jti };
}
/** Claims of a JWT this server issued (signature, known jti, not expired), else null. */
function readJwt(token) {
    const parts = typeof token === 'string' ? token.trim().split('.') : [];
    if (parts.length !== 3) return null;
    const want = Buffer.from(hmac(parts[0] + '.' + parts[1])), got = Buffer.from(parts[2]);
    if (want.length !== got.length || !crypto.timingSafeEqual(want, got)) return null;
    let claims;
    try { claims = JSON.parse(Buffer.from(parts[1], 'base64url').toString('utf8')); } catch (e) { return null; }
    return claims && db.jwts.has(claims.jti) && claims.exp * 1000 > Date.now() ? claims : null;
}
/** The user of an `Authorization: Bearer <jwt>` value, else null. */
function caller(authorization) {
    const match = /^Bearer (.+)$/i.exec(String(authorization || ''));
    const claims = match && readJwt(match[1]);
    return claims ? userByUuid(claims.sub) || null : null;
}

// ---------- OAuth2 authorization-code pages ----------
const esc = (s) => String(s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);
function signInForm(params, error) {
    const hidden = Object.entries(params).filter(([k]) => k !== 'username' && k !== 'password')
        .map(([k, v]) => `<input type="hidden" name="${esc(k)}" value="${esc(v)}">`).join('\n');
    return new Raw(error ? 401 : 200, `<!DOCTYPE html><html><head><meta charset="utf-8"><title>Sign in</title></head><body>
<h1>Sign in</h1>${error ? `<p class="error">${esc(error)}</p>` : ''}
<form method="post" action="/oauth/authorize">
${hidden}
<label>Username <input name="username" autofocus></label>
<label>Password <input name="password" type="password"></label>
<button type="submit">Sign in</button>
</form></body></html>`, { 'Content-Type': 'text/html; charset=utf-8' });
}
function authorize({ body }) {
    const p = body || {};
    if (p.client_id !== CLIENT_ID || !p.redirect_uri) return new Raw(400, 'Unknown client or missing redirect_uri', { 'Content-Type': 'text/plain' });
    const login = loginOf(p.username, p.password), user = login && userByUuid(login.userUuid);
    if (!user || user.resourceStatusEnum !== 'ACTIVE') return signInForm(p, 'Wrong username or password, or the user is not active');
    const code = crypto.randomBytes(16).toString('hex');
    db.codes.set(code, { userUuid: user.uuid, redirectUri: p.redirect_uri, exp: Date.now() + 600000 });
    const target = new URL(p.redirect_uri);
    target.searchParams.set('code', code);
    if (p.state != null) target.searchParams.set('state', p.state);
    return new Raw(302, undefined, { Location: target.toString() });
}
function clientOk(headers, body) {
    let id = body.client_id, secret = body.client_secret;
    const basic = /^basic\s+(.+)$/i.exec(headers.authorization || '');
    if (basic) {
        const text = Buffer.from(basic[1], 'base64').toString('utf8'), i = text.indexOf(':');
        try { id = decodeURIComponent(text.slice(0, i)); secret = decodeURIComponent(text.slice(i + 1)); } catch (e) { return false; }
    }
    return id === CLIENT_ID && secret === CLIENT_SECRET;
}
function token({ body, headers }) {
    const p = body || {};
    if (!clientOk(headers, p)) return oauthError(401, 'invalid_client', 'Bad client credentials');
    let user, refresh;
    if (p.grant_type === 'authorization_code') {
        const code = db.codes.get(p.code);
        db.codes.delete(p.code);
        if (!code || code.exp < Date.now()) return oauthError(400, 'invalid_grant', 'Invalid authorization code');
        if (code.redirectUri !== p.redirect_uri) return oauthError(400, 'invalid_grant', 'Redirect URI mismatch');
        user = userByUuid(code.userUuid);
    } else if (p.grant_type === 'refresh_token') {
        const stored = p.refresh_token && db.refreshTokens.get(sha256(p.refresh_token));
        if (!stored) return oauthError(400, 'invalid_grant', 'Invalid refresh token');
        user = userByUuid(stored.userUuid);
        refresh = p.refresh_token;
    } else {
        return oauthError(400, 'unsupported_grant_type', `Unsupported grant type: ${p.grant_type}`);
    }
    if (!user) return oauthError(400, 'invalid_grant', 'Unknown user');
    const t = issueTokens(user, refresh);
    return new Raw(200, { access_token: t.access, token_type: 'bearer', refresh_token: t.refresh, expires_in: VALIDITY, jti: t.jti },
        { 'Cache-Control': 'no-store' });
}

// ---------- shared helpers of the services ----------
function permissionRoutes(service) {
    const list = db.permissions[service];
    const save = (p) => upsert(list, { uuid: nn(p.uuid), ownerUuid: nn(p.ownerUuid), accessRight: nn(p.accessRight), resourceUuid: nn(p.resourceUuid) },
        'uuid', (x) => x.ownerUuid === nn(p.ownerUuid) && x.resourceUuid === nn(p.resourceUuid) && x.accessRight === nn(p.accessRight), newUuid);
    return {
        'POST /permission': ({ body }) => { save(body || {}); },
        'POST /permission/list': ({ body }) => arr(body).map((p) => ({ ...save(p || {}) })),
    };
}
function restModuleMatches(m, f) {
    const method = nn(f.httpMethod);
    if (f.exactMatch) return (f.url == null || m.url === f.url) && (f.name == null || m.name === f.name) && m.httpMethod === method;
    const has = (v, s) => s == null || String(v || '').toLowerCase().includes(String(s).toLowerCase());
    return has(m.name, f.name) && has(m.url, f.url) && (method == null || m.httpMethod === method);
}
function syncRestModules(body) {
    const incoming = arr(body).map((m) => ({ uuid: null, name: nn(m.name), url: nn(m.url), httpMethod: nn(m.httpMethod) }));
    const used = new Set();
    const take = (m, exact) => {
        const o = db.restModules.find((s) => !used.has(s.uuid) && s.name === m.name && (!exact || (s.url === m.url && s.httpMethod === m.httpMethod)));
        if (o) { m.uuid = o.uuid; used.add(o.uuid); }
    };
    incoming.forEach((m) => take(m, true));
    incoming.filter((m) => !m.uuid).forEach((m) => take(m, false));
    incoming.filter((m) => !m.uuid).forEach((m) => { m.uuid = newUuid(); });
    db.restModules = incoming;
    return incoming;
}
function checkPermission({ body, headers }) {
    const b = body || {}, user = caller(headers.authorization || b.authorization);
    let roleUuids;
    if (user) {
        const groupUuids = new Set(db.userGroups.filter((g) => user.groupNames.includes(g.name)).map((g) => g.uuid));
        roleUuids = new Set(db.roleActors.filter((a) => (a.actorIsUserGroup ? groupUuids.has(a.actorUuid) : a.actorUuid === user.uuid)).map((a) => a.roleUuid));
        db.roles.filter((r) => r.defaultRole).forEach((r) => roleUuids.add(r.uuid));
    } else {
        roleUuids = new Set(db.roles.filter((r) => r.name === 'GUEST').map((r) => r.uuid));
    }
    const modules = new Set(db.restModules.filter((m) => m.httpMethod === nn(b.httpMethod) && m.url === b.url).map((m) => m.uuid));
    const authorized = db.permissions.systemSettingsService.some((p) => roleUuids.has(p.ownerUuid) && modules.has(p.resourceUuid));
    // a guest's token has no user
    return { authorized, authenticationToken: { userUuid: user ? user.uuid : null, username: user ? user.username : null, refreshToken: null } };
}
function saveMenuTree(n) {
    return { ...n, uuid: n.uuid || newUuid(), hidden: !!n.hidden, children: (n.children || []).map(saveMenuTree) };
}
const folderDetails = (f) => ({ uuid: f.uuid, name: f.name, parentFolderUuid: f.parentFolderUuid });
const roleDetails = (r) => ({ uuid: r.uuid, name: r.name, description: r.description });
const groupDetails = (g) => ({ uuid: g.uuid, name: g.name, description: g.description });

// ---------- routes: service id -> "METHOD /path" -> handler({query, body, headers}) ----------
const routes = {
    authorizationServer: {
        'POST /oauth2/accessToken': ({ body }) => {
            const b = body || {};
            const user = db.users.find((u) => (b.uuid != null ? u.uuid === b.uuid : u.username === b.username)) || notFound('User');
            const t = issueTokens(user);
            return { accessTokenValue: t.access, accessTokenValiditySeconds: VALIDITY, refreshTokenValue: t.refresh };
        },
        'DELETE /auth/refreshToken': ({ query }) => {
            const hash = String(query.shaEncodedRefreshToken || '').toLowerCase();
            db.refreshTokens.delete(hash);
            for (const [jti, v] of db.jwts) if (v.refreshHash === hash) db.jwts.delete(jti);
        },
        'GET /jwt': ({ query }) => {
            const claims = readJwt(query.jwt);
            return claims ? { token: query.jwt, userUuid: claims.sub, username: claims.username } : { token: null, userUuid: null, username: null };
        },
        'GET /oauth/authorize': ({ query }) => signInForm(query),
        'POST /oauth/authorize': authorize,
        'POST /oauth/token': token,
    },
    credentialsIdp: {
        'POST /verification': ({ body }) => !!loginOf((body || {}).username, (body || {}).password),
        'PUT /login/password': ({ body }) => {
            const b = body || {};
            const login = db.logins.find((l) => l.uuid === b.loginUuid) || notFound(`Login '${b.loginUuid}'`);
            if (b.newPassword == null) fail('GEN_UnknownFailure', 'New password is missing');
            if (!flag(b.skipOldPasswordCheck) && b.oldPassword !== login.password) fail('GEN_UnknownFailure', 'Old password does not match');
            if (b.repeatPassword != null && b.repeatPassword !== b.newPassword) fail('GEN_UnknownFailure', 'Passwords do not match');
            login.password = b.newPassword;
        },
    },
    userService: {
        'POST /role/actor': ({ query }) => {
            if (!db.roles.some((r) => r.uuid === query.roleUuid)) fail('ROLE_NotFound', `Role '${query.roleUuid}' not found`);
            const a = { roleUuid: query.roleUuid, actorUuid: query.actorUuid, actorIsUserGroup: flag(query.actorIsUserGroup) };
            if (!db.roleActors.some((x) => x.roleUuid === a.roleUuid && x.actorUuid === a.actorUuid && x.actorIsUserGroup === a.actorIsUserGroup)) db.roleActors.push(a);
        },
        'POST /role': ({ body, query }) => {
            const b = body || {};
            return roleDetails(upsert(db.roles, { uuid: nn(b.uuid), name: nn(b.name), description: nn(b.description),
                systemRole: flag(query.systemRole), defaultRole: flag(query.defaultRole) }, 'uuid', null, newUuid));
        },
        'GET /role': () => db.roles.map(roleDetails),
        'POST /userGroup': ({ body, query }) => {
            const b = body || {};
            return groupDetails(upsert(db.userGroups, { uuid: nn(b.uuid), name: nn(b.name), description: nn(b.description),
                systemGroup: flag(query.systemGroup) }, 'uuid', null, newUuid));
        },
        'POST /userGroup/list': ({ body }) => {
            const f = body || {}, name = f.name || null;
            const hits = db.userGroups.filter((g) => !name || (f.exactName ? g.name === name
                : String(g.name || '').toLowerCase().includes(name.toLowerCase())));
            const page = paged(hits, f, 'name');
            return { list: page.list.map(groupDetails), totalCount: page.totalCount };
        },
        'GET /user/byUsername': ({ query }) =>
            userDetails(db.users.find((u) => u.username === query.username) || notFound(`User '${query.username}'`)),
        'POST /user/lastLoginDate': ({ headers }) => {
            const user = caller(headers.authorization) || notFound('Caller');
            user.lastLoginDate = new Date().toISOString();
        },
    },
    systemSettingsService: {
        'POST /restModule/sync': ({ body }) => syncRestModules(body),
        'POST /restModule/list': ({ body }) => paged(db.restModules.filter((m) => restModuleMatches(m, body || {})), body, 'name'),
        'POST /restModule/list/filters': ({ body }) => {
            const filters = arr(body);
            const list = [];
            filters.forEach((f) => db.restModules.forEach((m) => { if (!list.includes(m) && restModuleMatches(m, f || {})) list.push(m); }));
            return { list, totalCount: list.length };
        },
        'POST /restModule/permission/check': checkPermission,
        'GET /systemMessage': () => db.systemMessages,
        'POST /systemMessage': ({ body }) => arr(body).map((m) => ({ ...upsert(db.systemMessages,
            { id: nn(m.id), messageCode: nn(m.messageCode), stringValueDetailsList: nn(m.stringValueDetailsList) },
            'id', (x) => m.messageCode != null && x.messageCode === m.messageCode, () => nextId(db.systemMessages)) })),
        'POST /systemSetting/list': ({ body }) => paged(db.systemSettings, body, 'settingsEnum'),
        'PUT /systemSetting': ({ body }) => {
            const b = body || {};
            const s = db.systemSettings.find((x) => x.settingsEnum === b.settingsEnum)
                || fail('SYSSETTINGS_NotFound', `System setting '${b.settingsEnum}' not found`);
            s.value = nn(b.value);
            if (b.fieldTypeEnum != null) s.fieldTypeEnum = b.fieldTypeEnum;
            return s;
        },
        'POST /systemSetting': ({ body }) => {
            const b = body || {};
            if (b.settingsEnum == null) fail('GEN_UnknownFailure', 'settingsEnum is missing');
            return upsert(db.systemSettings, { settingsEnum: b.settingsEnum, value: nn(b.value), fieldTypeEnum: nn(b.fieldTypeEnum) }, 'settingsEnum');
        },
        'GET /systemSetting/staticParameters': () => Object.fromEntries(db.systemSettings.map((s) => [s.settingsEnum, s.value])),
        ...permissionRoutes('systemSettingsService'),
    },
    menuService: {
        'POST /site/search': ({ body }) => paged(db.sites, body, 'id'),
        'POST /site': ({ body }) => {
            const b = body || {};
            return upsert(db.sites, { id: nn(b.id), name: nn(b.name) }, 'id', (x) => x.name === b.name, () => nextId(db.sites));
        },
        'POST /module/search': ({ body }) => {
            const names = (body || {}).nameList;
            return paged(db.modules.filter((m) => !names || !names.length || names.includes(m.name)), body, 'id');
        },
        'POST /module/list': ({ body }) => arr(body).map((m) => ({ ...upsert(db.modules,
            { id: nn(m.id), name: nn(m.name), state: nn(m.state), siteDetailList: m.siteDetailList || [] },
            'id', (x) => x.name === m.name, () => nextId(db.modules)) })),
        'GET /menu/byParent': ({ query }) => db.menus.get(`${query.siteName}\u0000${query.menuName}`)
            || fail('MENU_MenuNotFound', `Menu '${query.menuName}' of site '${query.siteName}' not found`),
        'POST /menu': ({ body }) => {
            const tree = saveMenuTree(body || {});
            db.menus.set(`${tree.siteName}\u0000${tree.name}`, tree);
            return tree;
        },
        'POST /resourceType': () => {
            if (!db.resourceTypes.length) ['Resource', 'Menu', 'Module', 'Site'].forEach((className) => db.resourceTypes.push({ uuid: newUuid(), className }));
        },
        'GET /resourceType': () => db.resourceTypes,
        ...permissionRoutes('menuService'),
    },
    fileService: {
        'GET /repository/byName': ({ query }) => {
            const parent = query.parentFolderUuid || null;
            return folderDetails(db.folders.find((f) => f.parentFolderUuid === parent && f.name === query.name)
                || fail('FILE_FOLDER_NOT_FOUND', `Folder '${query.name}' not found`));
        },
        'POST /folder': ({ body }) => {
            const b = body || {};
            return folderDetails(upsert(db.folders, { uuid: nn(b.uuid), name: nn(b.name), parentFolderUuid: nn(b.parentFolderUuid) }, 'uuid', null, newUuid));
        },
        ...permissionRoutes('fileService'),
    },
};

// ---------- HTTP ----------
function send(res, status, body, headers = {}) {
    if (body === undefined) { res.writeHead(status, headers); res.end(); return; }
    const text = typeof body === 'string' ? body : JSON.stringify(body);
    res.writeHead(status, { 'Content-Type': 'application/json;charset=UTF-8', 'Content-Length': Buffer.byteLength(text), ...headers });
    res.end(text);
}
const failureBody = (code, message) => ({ success: false, messageCode: code, message });

function handler(serviceId) {
    return (req, res) => {
        const chunks = [];
        req.on('data', (c) => chunks.push(c));
        req.on('end', () => {
            const url = new URL(req.url, 'http://localhost');
            console.log(`${serviceId} ${req.method} ${url.pathname}`);
            try {
                const route = routes[serviceId][`${req.method} ${url.pathname}`];
                if (!route) fail('GEN_ResourceNotFound', `No route ${req.method} ${url.pathname}`, 404);
                const raw = Buffer.concat(chunks).toString('utf8');
                let body = null;
                if (/x-www-form-urlencoded/i.test(req.headers['content-type'] || '')) body = Object.fromEntries(new URLSearchParams(raw));
                else if (raw.trim()) {
                    try { body = JSON.parse(raw); } catch (e) { fail('GEN_UnknownFailure', `Bad JSON: ${e.message}`); }
                }
                const out = route({ query: Object.fromEntries(url.searchParams), body, headers: req.headers });
                if (out instanceof Raw) send(res, out.status, out.body, out.headers);
                else send(res, 200, out);
            } catch (e) {
                if (e instanceof Failure) send(res, e.status, failureBody(e.code, e.message));
                else { console.error(e); send(res, 500, failureBody('GEN_UnknownFailure', String(e.message || e))); }
            }
        });
    };
}

const servers = [];
let listening = 0;
for (const [serviceId, port] of Object.entries(PORTS)) {
    const server = http.createServer(handler(serviceId));
    server.on('error', (e) => { console.error(`${serviceId}: ${e.message}`); process.exit(1); });
    server.listen(port, '127.0.0.1', () => { if (++listening === servers.length) console.log('microservices ready'); });
    servers.push(server);
}
function stop() {
    servers.forEach((s) => { s.close(); s.closeAllConnections(); });
    process.exit(0);
}
process.on('SIGTERM', stop);
process.on('SIGINT', stop);
