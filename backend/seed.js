// Seeds the running parse-server: creates every class the app reads or writes through /schemas
// (master key), then applies the catalogue in seed.json. Idempotent: rows are looked up by
// their name (and parent) and created only when missing, updated when they differ.
const config = require('./config.json');
const seed = require('./seed.json');

const api = config.serverURL;
const imageBase = config.publicServerURL.replace(/\/parse$/, '') + '/images/';
const headers = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
  'Content-Type': 'application/json',
};

async function call(method, path, body) {
  const res = await fetch(api + path, { method, headers, body: body && JSON.stringify(body) });
  const json = await res.json();
  if (!res.ok) {
    throw new Error(`${method} ${path}: ${res.status} ${JSON.stringify(json)}`);
  }
  return json;
}

const S = { type: 'String' }, N = { type: 'Number' }, F = { type: 'File' };
const P = targetClass => ({ type: 'Pointer', targetClass });
const all = { '*': true };
const readOnly = { find: all, get: all, count: all, create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] } };
const readWrite = { find: all, get: all, count: all, create: all, update: all, delete: all, addField: all, protectedFields: { '*': [] } };

const schemas = {
  Language: [readOnly, { languageName: S, languageCode: S }],
  LanguageConversion: [readOnly, { itemId: S, languageId: S, conversionItemText: S, conversionItemDescription: S, language_id_pointer: P('Language') }],
  SuperCategory: [readOnly, { super_category_name: S }],
  SubCategory: [readOnly, { sub_category_name: S, super_category_id_pointer: P('SuperCategory') }],
  Unit: [readOnly, { unitName: S }],
  Item: [readOnly, { name: S, quantity: N, price: N, image: S, supercategory_id: S, sub_category_id: S, unit_id: S,
    item_sub_category_id_pointer: P('SubCategory'), unit_id_pointer: P('Unit') }],
  Occassion: [readOnly, { OccassionName: S }],
  OccassionName: [readOnly, { OccassionTypeName: S, OccassionImage: S, OccassionTypeId: S }],
  OccassionItem: [readOnly, { name: S, description: S, image: S, unit_id: S, price: N, quantity: N, sub_category_id: S, supercategory_id: S }],
  _User: [null, { firstname: S, lastname: S }],
  UserPref: [readWrite, { username: S, languageid: S }],
  List: [readWrite, { ListName: S, UserId: S, TotalPrice: S }],
  ListItems: [readWrite, { ListId: S, ItemName: S, ItemImage: S, UserId: S, ItemDescription: S, ItemSuperCategoryId: S,
    ItemCategoryId: S, ItemSubCategoryId: S, ItemUnitId: S, ListItemStatus: N, CustomItem: N, ItemPrice: N, ItemQuantity: N,
    List_Id_Pointer: P('List') }],
  CardDetails: [readWrite, { UserId: S, CardName: S, imageUrl: S, ImageFile: F }],
  CustomUser: [readWrite, {}],
};

async function applySchema(existingSchemas, className, clp, fields) {
  const existing = existingSchemas.find(e => e.className === className);
  if (!existing) {
    await call('POST', `/schemas/${className}`, { className, fields, classLevelPermissions: clp });
    return;
  }
  const missing = {};
  for (const [name, type] of Object.entries(fields)) {
    if (!existing.fields[name]) missing[name] = type;
  }
  const body = {};
  if (Object.keys(missing).length) body.fields = missing;
  if (clp) body.classLevelPermissions = clp;
  if (Object.keys(body).length) await call('PUT', `/schemas/${className}`, { className, ...body });
}

const pointer = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const same = (a, b) => (b && b.__type === 'Pointer' ? a && a.objectId === b.objectId : JSON.stringify(a) === JSON.stringify(b));
const counts = {};
let written = 0;

// Creates or updates each row; key(row) names it. Returns a map key -> objectId.
async function upsert(className, rows, key) {
  const { results } = await call('GET', `/classes/${className}?limit=1000`);
  const byKey = new Map(results.map(o => [key(o), o]));
  const ids = new Map();
  for (const row of rows) {
    const found = byKey.get(key(row));
    if (!found) {
      ids.set(key(row), (await call('POST', `/classes/${className}`, row)).objectId);
      written++;
      continue;
    }
    const changed = Object.keys(row).filter(k => !same(found[k], row[k]));
    if (changed.length) {
      written++;
      await call('PUT', `/classes/${className}/${found.objectId}`, Object.fromEntries(changed.map(k => [k, row[k]])));
    }
    ids.set(key(row), found.objectId);
  }
  counts[className] = rows.length;
  return ids;
}

async function main() {
  const { results: existingSchemas } = await call('GET', '/schemas');
  for (const [className, [clp, fields]] of Object.entries(schemas)) await applySchema(existingSchemas, className, clp, fields);

  const units = await upsert('Unit', seed.Unit.map(unitName => ({ unitName })), o => o.unitName);
  const languages = await upsert('Language', seed.Language, o => o.languageName);
  const hindiId = languages.get('Hindi');

  const supers = await upsert('SuperCategory', seed.SuperCategory.map(c => ({ super_category_name: c.name })),
    o => o.super_category_name);
  const subRows = [], itemRows = [], conversions = [];
  for (const c of seed.SuperCategory) {
    for (const s of c.SubCategory) {
      subRows.push({ sub_category_name: s.name, super_category_id_pointer: pointer('SuperCategory', supers.get(c.name)) });
    }
  }
  const subs = await upsert('SubCategory', subRows, o => o.sub_category_name);
  for (const c of seed.SuperCategory) {
    for (const s of c.SubCategory) {
      for (const i of s.Item) {
        itemRows.push({
          name: i.name, quantity: i.quantity, price: i.price, image: imageBase + i.image + '.png',
          supercategory_id: supers.get(c.name), sub_category_id: subs.get(s.name), unit_id: units.get(i.unit),
          item_sub_category_id_pointer: pointer('SubCategory', subs.get(s.name)), unit_id_pointer: pointer('Unit', units.get(i.unit)),
        });
      }
    }
  }
  const items = await upsert('Item', itemRows, o => o.name);
  for (const c of seed.SuperCategory) {
    for (const s of c.SubCategory) for (const i of s.Item) conversions.push([items.get(i.name), i.hindi]);
  }

  const types = await upsert('Occassion', seed.Occassion.map(t => ({ OccassionName: t.name })), o => o.OccassionName);
  const occasionRows = [], occasionItemRows = [];
  for (const t of seed.Occassion) {
    for (const o of t.OccassionName) {
      occasionRows.push({ OccassionTypeName: o.name, OccassionImage: imageBase + o.image + '.png', OccassionTypeId: types.get(t.name) });
    }
  }
  const occasions = await upsert('OccassionName', occasionRows, o => o.OccassionTypeName);
  const occasionItemKey = o => o.sub_category_id + '/' + o.name;
  for (const t of seed.Occassion) {
    for (const o of t.OccassionName) {
      for (const i of o.OccassionItem) {
        occasionItemRows.push({
          name: i.name, description: i.description, image: imageBase + i.image + '.png', unit_id: units.get(i.unit),
          price: i.price, quantity: i.quantity, sub_category_id: occasions.get(o.name), supercategory_id: types.get(t.name),
        });
      }
    }
  }
  const occasionItems = await upsert('OccassionItem', occasionItemRows, occasionItemKey);
  for (const t of seed.Occassion) {
    for (const o of t.OccassionName) {
      for (const i of o.OccassionItem) conversions.push([occasionItems.get(occasions.get(o.name) + '/' + i.name), i.hindi]);
    }
  }

  await upsert('LanguageConversion', conversions.map(([itemId, text]) => ({
    itemId, languageId: hindiId, conversionItemText: text, conversionItemDescription: text,
    language_id_pointer: pointer('Language', hindiId),
  })), o => o.itemId + '/' + o.languageId);

  console.log('seeded: ' + Object.entries(counts).map(([k, n]) => `${k} ${n}`).join(', ') + `; ${written} rows written`);
}

main().catch(e => {
  console.error(e.message);
  process.exit(1);
});
